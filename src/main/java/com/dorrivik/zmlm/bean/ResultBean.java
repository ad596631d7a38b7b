/*
 * Response bean that extends BaseBean and adds many String fields, plus nested beans: SKU options,
 * DataListBean lists, labels, moderators, one DataObjectBean and DetailListBean rows. No field has
 * an initializer, so every field, lists included, is null until assigned. Flags such as isFocus or
 * isCreator are Strings, so compare them as text like "1" rather than as booleans.
 */
package com.dorrivik.zmlm.bean;

import com.dorrivik.baselibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultBean extends BaseBean implements Serializable {
    /**
     * uid, id and usernum1 are three separate identifier Strings, and nothing here derives one
     * from another.
     */
    public String uid;
    public String token;
    public String usernum1;//会员id
    public String id;
    public String phone;
    public String nickname;
    public String type;
    /**
     * data and datastr are separate String fields. UpLoadFileBean declares its own data field with
     * the same name.
     */
    public String data;
    public String zhiboid;
    public String datastr;
    public String url;
    public String img;

    public String audio;
    public String broadcast;//播出时间 0  刚开始 1 还没播出 2已播出

    public String price;
    public String name;
    public String content;
    public String shuming;
    public String jianjie;
    public String chapterPrice;
    public String title;

    public String cover;//封面
    public String isbn;
    public String jishu;

    public String mssageNum;//消息数
    public String kuaidiName;//快递公司名称
    public String kuaidiCode;//物流公司代码
    public String kuaidiDanhao;//快递编号
    public String state;//订单状态
    public String orderNumber;//订单号
    /**
     * skuList is declared as ArrayList rather than List, so only an ArrayList or a subclass of it
     * can be assigned.
     */
    public ArrayList<SkuListBean> skuList;
    public String goodsTypeId;
    public String goodsTypeName;
    public String allprice;

    public String guanbiDate;
    public String orderPrice;//订单价格
    public String shopId;//店铺id
    public String shopName;//店铺名称
    public String shopLogo;//店铺头像
    public String shopFensi;//店铺粉丝数
    public String ifShouhuo;
    public String goodsName;
    public String goodsPrice;
    public String goodsThumbnail;
    public String freeChapter;
    public String goodsId;
    public String pingfen;
    public String time;//创建时间
    public String startTime;
    public String endTime;

    public String version;
    public String allmoney;
    public String allmoney1;
    public String allmoney2;
    public String keywords;
    public String body;
    public String albumType1;
    public String albumType2;
    public String albumId;
    public String albumType1Id;
    public String albumType2Id;

    public String creatorJianjie;
    public String creatorFensi;

    public String weixin;
    public String bofang;
    public String yizhe;
    public String allnum1;
    public String firmrange;
    public String creatorId;//创建者id（店铺主id或创作者id）
    public String isFocus;//是否关注（0否 1是）
    public String isFocusShop;//是否关注店铺（0否 1是）
    public String isShop;//是否店铺主（0有 1无）
    public String isling;//优惠券是否已领取(0否 1是)

    /**
     * dataList, dataList1 and dateList are three separate lists of the same type. dateList differs
     * from dataList by one letter, so picking the wrong name still compiles but reads another
     * list.
     */
    public ArrayList<DataListBean> dataList;//书籍评价
    public ArrayList<DataListBean> dataList1;//专辑评价
    //我的店铺
    public ArrayList<DataListBean> dateList;//商品列表
    public String creatorShouruSum;
    public String haoping;
    public String zhichuSum;

    /**
     * guanbiDateDate is a separate field from guanbiDate above, and nothing here links the two.
     */
    public String guanbiDateDate;
    public String moneyShiji;
    public String sales;
    ///支付
    public String payDate;
    public String orderNumberMain;
    public String memberPhone;
    public String creatorName;//视频创作者
    public String paymoney;//支付金额
    public String payType;//支付方式(余额、支付宝、微信）
    public String payInfo;

    /**
     * totalPage and yeshu are Strings, so page arithmetic needs Integer.parseInt first, which
     * throws on null or empty text.
     */
    public String totalPage;
    public String yeshu;
    public String creatorMoney;//余额
    public ArrayList<LabelListBean> labelList;//标签列表
    public ArrayList<ModeratorListBean> moderatorList;//司仪列表
    /**
     * A nested DataObjectBean, itself Serializable, that groups order, shipping and time fields
     * under one object.
     */
    public DataObjectBean dataobject;
    /**
     * totalcount and totalCount near the end differ only in letter case and are two separate
     * fields, so code must use the exact spelling it means.
     */
    public String totalcount;
    public String chubanshe;


    public String idcard;//身份证
    public String idcardPositive;//身份证正面
    public String idcardReverse;//身份证反面
    public String idcardShouchi;//手持身份证(正反面)
    public String pingjiaNum;//评论数
    public String isCreator;//是否创作者(0否 1是)
    public String isMianfei;//是否可以免费(0否 1是)
    /**
     * objects is a list and object a single String, and the two are independent.
     */
    public List<String> objects;
    public String object;
    public String bianzhe;

    public String jujueReason;//拒绝
    public String shenheDate;//审核

    public String chargeWay;//支付方式


    public String orderPriceSum;//订单总价
    /**
     * Uses DetailListBean, the same row type that DataListBean uses for its detailList, but
     * declared here as ArrayList.
     */
    public ArrayList<DetailListBean> detailList;
    public String address;
    public List<String> imgs;//（商品图片组）
    public String isBind;
    //钱包
    public String money;
    //会员中心
    public String shouruSum;//累计收入
    public String integral;//我的奖分
    public String daifahuo;//待发货
    //物流
    public String addressName;//（收货人姓名）
    public String addressPhone;// （收货电话）
    public String addressId;// （收货地址id(商品搭配当地址为空时为地址等于当前收货地址地址id)）
    public String addressAddress;
    public String addressArea;
    public String ordernum;

    public String daifukuan;
    public String daipingjia;
    public String daishouhuo;
    public String fahuoDate;
    public String tuikuanDate;
    public String qianshouDate;
    public String jinxingzhong;
    public String zuozhe;
    public String dingjia;
    public String tuikuan;
    public String pinglun;
    public String pingjiaDate;
    public String shouhuoDate;

    public String cancelReason;
    public String yignyezhizhao;

    public String shopMoney;
    public String shopTixianFeilv;
    public String shopShouruJinri;
    public String shopShouruSum;
    public String shopShouruDongjie;
    public String memberTixianFeilv;
    public String shopState;
    public String shopAddress;

    public String shopXuhezheng;
    public String birthday;
    public String shopArea;
    public String shopYignyezhizhao;

    public String reason;
    public String area;
    public String note;
    public List<String> shopImgs;
    public String shopPhone;
    public String shoucang;
    public String shopXiaoliang;

    public String xukezheng;
    public String jifen;
    public String biji;
    public String allnum;
    public String orderId;
    public String sex;
    public String ifDefault;

    public String creatorShouruJinri;
    public String creatorHeadimg;
    public String vipEndTime;//到期时间
    public String vipStartTime;//订阅时间
    public String creatorTixianFeilv;
    public String isPay;
    public String isVip;
    public String creatorState;
    public String creatorPhone;

    public String broadcaststate;
    public String cancelDate;
    /**
     * count1 to count5 match the DataObjectBean fields with the same names, but each bean keeps
     * its own copies.
     */
    public String count1;
    public String count2;
    public String count3;
    public String count4;
    public String count5;
    public String createDate;
    public String daichuli;
    public String headimg;
    public String isCollection;
    public String isnewuser;
    public String jihuiDate;
    public String kaiDianTime;
    public String kaiben;
    public String language;
    public String languageId;
    public String miaoshu;
    public String number;
    public String parameter;
    public String payPassword;
    public String rytoken;
    public String shopHaoping;
    public String shouhouDate;
    public String showNum;
    public String stock;
    public String thumbnail;
    public String totalCount;
}
