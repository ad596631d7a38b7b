/*
 * Keeps per-id JSON info and a per-zjId list of downloaded jmIds in shared preferences, keyed as
 * the id plus "info" and the zjId plus "down".
 */
package com.dorrivik.zmlm.utils;

import android.content.Context;

import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownInfoUtils {

    public static void saveZjInfo(Context mContext,String zjId,String json){
        SharePrefUtil.saveString(mContext,zjId+"info",json);
    }
    public static void saveJmInfo(Context mContext,String jmId,String json){
        SharePrefUtil.saveString(mContext,jmId+"info",json);
    }

    public static String getZjInfo(Context mContext,String zjId){
       return  SharePrefUtil.getString(mContext,zjId+"info","");
    }
    public static String getJmInfo(Context mContext,String jmId){
        return  SharePrefUtil.getString(mContext,jmId+"info","");
    }

    public static void saveDownInfo(Context mContext,String zjId,String jmId){
        String jms=SharePrefUtil.getString(mContext,zjId+"down","");
        if((jms+"@").contains("@"+jmId+"@")){
            return;
        }
        jms=jms+"@"+jmId;
        SharePrefUtil.saveString(mContext,zjId+"down",jms);
    }

    public static List<String> getDownInfo(Context mContext,String zjid){
        List<String> jmList=new ArrayList<>();
        String jms=SharePrefUtil.getString(mContext,zjid+"down","");
        if(StringUtil.isEmpty(jms)){
            return jmList;
        }
        // Splitting "@7@9" gives "", "7", "9", so the returned list starts with an empty string.
        jmList.addAll(Arrays.asList(jms.split("@")));
        return jmList;
    }


}
