/*
 * Serializable list-item model that holds server values as Strings, plus lists of DetailListBean,
 * SecondListBean, OrdertailListBean and ChildListBean, all of them Serializable. As a
 * MultiItemEntity it feeds BaseRecyclerViewAdapterHelper multi-type adapters, which call
 * getItemType to pick a layout. As a Comparable it orders items by createDate, using TimeUtil to
 * turn dates into stamps and BigDecimalUtils to compare them.
 */
package com.dorrivik.zmlm.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.TimeUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DataListBean implements MultiItemEntity, Serializable, Comparable<DataListBean> {

    /**
     * Type codes 0, 1 and 2 line up with what getItemType returns when type is "0", "1" or "2".
     */
    public static int TIE = 0;
    public static int ARTICLE = 1;
    public static int VIDEO = 2;

    /**
     * Holds the value given to setItemType, but getItemType works from the type string, so the two
     * can differ.
     */
    public int itemType;

    /**
     * Returns this so the call can be chained, as in new DataListBean().setItemType(VIDEO).
     */
    public DataListBean setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    @Override
    public int getItemType() {
        return Integer.parseInt(type);
    }

    public String id;
    public String memberId;//会员id
    public String memberPhone;//会员电话	varchar(100)			0
    public String creatorId;
    public String orderNumber;//订单号
    public String goodsName;//商品名称
    public String goodsThumbnail;//商品封面
    public String goodsPrice;//商品价格
    public String goodsId;//商品id
    public String address;//寄件地址
    public String state;//快递状态（0限时免费 1快递配送 2到付 3零元购 4返现购）
    public String isMianfei;//是否首次免费（0否 1是）

    public String plname;//标签
    public String cid;//直接分享商品信息id

    public String createDate;//日期

    public String headimg;//头像
    public String price;//金额
    public String num;
    public String name;
    public String nickname;

    public String title;
    public String times;
    public String cmid;
    public String money;
    public String descs;
    public String jishu;
    public String looknum;
    public String num1;
    public String num2;
    public String num3;
    public String num4;
    public String commnum;//评论数
    public String pid;
    public String paytime;//付款时间
    public String state1;//支付状态：（-1取消支付，0未支付，1已支付）
    public String price1;//推荐商品价格
    public String img;//商品图片
    public String videos;//商品视频
    public String cover;//创作者或专辑封面
    public String isDianzan;//是否点赞（0未点赞，1已点赞）
    public String isfollow;//是否关注（0否，1是
    public String fhtime;
    public String url;
    public String content;
    public String audio;
    public String type;
    /**
     * detailList, dataList, item and items all hold DetailListBean and have no initializer, so
     * each is null until assigned.
     */
    public List<DetailListBean> detailList;
    public List<SecondListBean> secondList;
    public String shoucang;
    public String daynum;//天数
    public String adtime;//直播时间

    public String eid;
    public String icon;
    public String area;
    public String userid;
    public String phone;
    public String content2;

    public String dianzan;
    public String huifu;
    public String date;
    public List<DetailListBean> dataList;
    public List<OrdertailListBean> ordertailList;
    public List<DetailListBean> item;
    public String start;
    public String broadcast;
    public String broadcaststate;
    public String albumId;
    public String albumItemId;
    public String userphone;
    public String image;
    public String cpid;
    public String ddid;
    public String amount;
    public String zhiboid;
    public String orderPrice;//订单价格
    public String content1;
    public String bid;
    public String cpname;
    public String dcid;
    public String bofang;
    public String cpimage;
    public String lcid;
    public String thumbnail;
    public String ccid;
    public String nums;
    public String taicon;
    public String usericon;
    public String tanickname;
    public String usernickname;
    public String sales;
    public String endtime;
    public String fullprice;
    public String zhekou;
    public String firmrange;
    public String txLiveType;
    public String ccname;
    public String productid;
    public String productimage;
    public String productname;
    public String skuname;
    public String skuprice;
    public String suserid;
    public String showTitle;
    /**
     * isSelect is a primitive boolean that starts false and is never null, unlike String flags
     * such as isDianzan.
     */
    public boolean isSelect = false;
    public String showType;//1可发起连麦 0不能 2视频端开启  3视频端关闭
    public String ordernum;
    public String message;
    public String dtype;
    public String pinglun;
    public String objid;
    public String shenheState;//0:待审核  1：已同意   2拒绝
    public String jujueReason;//拒绝原因
    public String payNo;// 微信支付编号
    public String chargeWay;//付款方式
    public String couponid;
    public String logisticscode;//物流码
    public String logisticsnum;//物流单号
    public String logisticstype;//物流名称
    public String logisticscode1;//物流码
    public String logisticsnum1;//物流单号
    public String logisticstype1;//物流名称
    public String logisticscode2;//物流码
    public String logisticsnum2;//物流单号
    public String logisticstype2;//物流名称
    public String state2;
    public String state3;
    public String money1;
    public String money2;
    public String money3;
    public String price2;
    public String price3;
    public String tanum1;
    public String snum1;

    public String addressName;//（收货人姓名）
    public String addressPhone;// （收货电话）
    public String addressId;// （收货地址id(商品搭配当地址为空时为地址等于当前收货地址地址id)）
    public String addressAddress;
    public String addressArea;

    public String mpid;
    public String cccid;
    public String cccname;
    public String did;
    public String faid;
    public String faicon;
    public String faname;

    public List<String> imgs;
    /**
     * goodsList reuses ChildListBean, so each goods entry carries that class's num1, num2 and num3
     * counts.
     */
    public List<ChildListBean> goodsList;
    public String createdate;
    public String shopPhone;
    public List<DetailListBean> items;
    public String idcard;
    public String idcardimg1;
    public String idcardimg2;
    public String iszan;
    public String zannum;
    public String sname;
    public String context;
    public String slogo;//店铺图标
    public String guanbiDate;

    /**
     * allGoodsMoney and couponPrice start as "0" and remarks as "", so all three are non-null even
     * if never assigned.
     */
    public String allGoodsMoney = "0";//商品-总金额
    public String couponPrice = "0";//优惠券金额
    public String remarks = "";//订单备注
    public String time;
    public String ifXiazai;
    public String filePath;
    public List<String> images;
    /**
     * imageList starts as an empty ArrayList, while imgs and images start as null.
     */
    public List<String> imageList = new ArrayList<>();
    public String shopName;
    public String shopId;
    public String ifDefault;
    public String sid;

    public String star;
    public String ifBuy;


    public String mid;
    public String mcid;
    public String province;
    public String city;

    public String apid;
    public String biji;
    public String cname;
    public String end;
    public String fensi;
    public String gid;
    public String htype;
    public String iconholder;
    public String integral;
    public String kuaidiCode;
    public String kuaidiDanhao;
    public String kuaidiName;
    public String nickName;
    public String pimage;
    public String pingfen;
    public String pname;
    public String shopFensi;
    public String shopLogo;
    public String showDate;
    public String stid;
    public String teid;
    public String updatedate;
    public String username;
    public String zhangshu;

    @Override
    public int compareTo(DataListBean o) {
        try {
            return BigDecimalUtils.compare(TimeUtil.dateToStamp(o.createDate), TimeUtil.dateToStamp(this.createDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
