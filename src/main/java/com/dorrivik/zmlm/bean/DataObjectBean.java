/*
 * Serializable bean that holds a single object's fields as Strings: prices, counts, addresses,
 * phones, many *time values and three logistics slots. It also holds String image lists and a list
 * of OrdertailListBean order lines. It has no methods and no initializers, so every field is null
 * until assigned. ResultBean holds one as dataobject.
 */
package com.dorrivik.zmlm.bean;

import java.io.Serializable;
import java.util.List;

public class DataObjectBean implements Serializable {

    public String phone;
    public String image;
    public String state2;
    public String state3;
    public String money1;
    public String money2;
    public String money3;
    public String taid;
    public String lcid;
    public String userid;
    public String firmrange;
    public String weixin;
    public String type;

    public String begintime;
    public String cpname;
    /**
     * pimages, backimages and images have no initializer, so check each for null before iterating
     * or calling size().
     */
    public List<String> pimages;
    public String useraddress;
    /**
     * num1 to num6 are spread through the class, with num4 to num6 further down. All are Strings,
     * so parse them before any arithmetic, and expect a failure on null or non-numeric text.
     */
    public String num3;
    public String num1;
    public String num2;
    public String price1;
    public String sex;

    public String image2;
    public String area;
    public String paytime;
    public String fhtime;
    public String cptimes;
    public String times;
    public String broadcaststate;
    public String adtime;
    public String paytype;
    public String sid;
    public String title;
    public String qxtime;
    public String cancelreason;
    public String address;
    public String backremarks;
    public List<String> backimages;
    public String zhiboid;
    public String insname;
    public String insid;
    public String pid;
    public String cpurl;
    public String iscoll;
    public String zannum;
    public String commnum;
    public String isfollow;
    public String iszan;
    public String name;
    public String descs;
    public String nickname;
    public String llname;
    public String llid;
    public String invitationcode;
    public String price;
    public String pname;
    public String lldescs;
    public String plname;
    public String state;

    public String llicon;
    public String sqtktime;
    public String jdtime;

    /**
     * Three logistics slots share one pattern: the unsuffixed set, then suffix 1 and suffix 2,
     * each a code, number and name.
     */
    public String logisticscode;//物流码
    public String logisticsnum;//物流单号
    public String logisticstype;//物流名称
    public String logisticscode1;//物流码
    public String logisticsnum1;//物流单号
    public String logisticstype1;//物流名称
    public String logisticscode2;//物流码
    public String logisticsnum2;//物流单号
    public String logisticstype2;//物流名称

    /**
     * cus1 to cus5 sit here and cus6 to cus9 further down, and all nine are independent Strings.
     */
    public String cus1;
    public String cus2;
    public String cus3;
    public String cus4;
    public String cus5;
    public String birthday;
    public String city;
    public String constellation;


    /**
     * Uses the same OrdertailListBean as DataListBean. That class is Serializable, so this bean
     * stays serializable when the list is an ArrayList.
     */
    public List<OrdertailListBean> ordertailList;
    public String fptime;
    public String tkyjtime;
    public String tkqstime;
    public String tkshtime;
    public String xdtime;
    public String qrtime;
    public String backtype;
    public String bjtime;
    /**
     * Every *time field here is a String, so comparing dates means parsing them first.
     */
    public String nowtime;
    public String shtime;
    public String num4;
    public String balance;
    public String remarks;
    public String backreason;
    public List<String> images;
    public String content;
    public String cpid;
    public String cpimage;
    public String roomid;
    public String pimage;
    public String broadcast;
    public String price2;
    public String price3;
    public String nums;
    public String uname;
    public String snum1;
    public String snum2;
    public String state1;
    public String urls;
    public String snum3;
    /**
     * count1 to count5 also exist on ResultBean under the same names, but the two sets are
     * separate fields.
     */
    public String count1;
    public String count2;
    public String count3;
    public String count4;
    public String count5;
    public String videos;
    public String isnew;
    public String cus6;
    public String cus7;
    public String cus8;
    public String cus9;
    public String sname;
    public String simage;

    public String cccid;
    public String cccname;
    public String ccid;
    public String ccname;
    public String did;
    public String djtime;
    public String endtime;
    public String icon;
    public String ishui;
    public String ismi;
    public String ispay;
    public String jgtime;
    public String num5;
    public String num6;
    public String ordernum;
    public String pjtime;
    public String province;
    public String pvideos;
    public String saddress;
    public String sarea;
    public String scity;
    public String sendtime;
    public String slogo;
    public String sphone;
    public String sprovince;
    public String suserid;
    public String url;
    public String username;
    public String usernum1;
    public String userphone;
    public String wktime;
    public String ystime;
}
