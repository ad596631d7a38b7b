/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

public class BeiSuSelectDialogFra {
}
