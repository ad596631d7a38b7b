/*
 * Declares a title fragment that adds no members of its own to TitleFragment.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import com.dorrivik.baselibrary.fragment.TitleFragment;

public class UserCarFra extends TitleFragment {
}
