/*
 * Serializable post model with public fields, plus static builders of sample data. testData makes
 * 30 posts with random prices and counts, 1 to MAX_IMAGE images, 1 to 10 tags and 0 to 5 liked
 * avatars. testGoodData makes 30 TpleGoods whose status cycles through "0" to "6". testCategories
 * returns 30 identical labels. activityList is a static list shared by the whole process; nothing
 * in this class adds to it.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.app.Activity;

import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleGoods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class Post implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Upper bound on images per post: r.nextInt(8) + 1 gives 1 to 8.
     */
    public static final int MAX_IMAGE = 8;
    public static final int MAX_TAG = 3;
    public static List<Activity> activityList = new ArrayList<>();

    /**
     * Fields start as empty strings or empty lists, so they are not null after construction unless
     * reassigned.
     */
    public String id = "";
    public String user_avatar = "";
    public String user_name = "";
    public String create_time = "";
    public String price = "";
    public String oldPrice = "";
    public List<String> images = new ArrayList<>();
    public String content = "";
    public List<String> types = new ArrayList<>();
    public String location = "";
    public String num_discuss = "";
    public String num_liked = "";
    public String num_browsed = "";
    public boolean liked = false;
    public List<String> likedAvatars = new ArrayList<>();

    public boolean hasContact = false;
    public String contact_cellphone = "13000000000";
    public String contact_wx = "10000000";
    public String contact_qq = "10000001";

    public static List<String> testCategories() {
        List<String> categories = new ArrayList<>();
        // Returns 30 entries, all the same label.
        for (int i = 0; i < 30; i++) {
            categories.add("分类");
        }
        return categories;
    }
    public static List<Post> testData() {
        List<Post> posts = new ArrayList<>();
        Random r = new Random();
        for (int i = 0; i < 30; i++) {
            Post p = new Post();

            p.id = "" + i;
            p.user_avatar = "http://img1.imgtn.bdimg.com/it/u=1812239613,1817363182&fm=206&gp=0.jpg";
            p.user_name = "宝宝宝宝";
            p.create_time = "3小时前";
            // The prices are independent random values from 0 to 99999, so oldPrice can be below
            // price.
            p.price = "" + r.nextInt(100000);
            p.oldPrice = "" + r.nextInt(100000);

            int imageCount = r.nextInt(Post.MAX_IMAGE) + 1;
            for (int x = 0; x < imageCount; x ++) {
                p.images.add("http://c.hiphotos.baidu.com/zhidao/pic/item/8718367adab44aeddcab96e3b31c8701a08bfbd4.jpg");
            }

            p.content = "asda阿斯顿发生的发生啊dsfadsfas俺的沙发的沙发的说法速度发的说法是地方发大水范德萨发的说法的说法是的发生sdfadsf";

            int typeCount = r.nextInt(10) + 1;
            for (int x = 0; x < typeCount; x ++) {
                // Tags cycle through three labels by x % 3, so a typeCount of 4 gives 限量版, 玩具, 车,
                // 限量版.
                if (x % 3 == 0) {
                    p.types.add("限量版");
                } else if (x % 3 == 1) {
                    p.types.add("玩具");
                } else {
                    p.types.add("车");
                }
            }

            p.location = "新疆乌鲁木齐市";
            p.num_discuss = "" + r.nextInt(100000);
            p.num_liked = "" + r.nextInt(100000);
            p.num_browsed = "" + r.nextInt(100000);
            // Even indexes are liked: post 0 is liked and post 1 is not.
            p.liked = i % 2 == 0;

            // r.nextInt(6) gives 0 to 5 avatars, so a post may have none.
            int likedAvatarCount = r.nextInt(6);
            for (int x = 0; x < likedAvatarCount; x ++) {
                p.likedAvatars.add("http://www.lagou.com/image1/M00/16/38/Cgo8PFUM7QOAYO6VAAEPE2iomXs695.jpg");
            }

            posts.add(p);
        }
        return posts;
    }
    public static List<TpleGoods> testGoodData() {
        List<TpleGoods> posts = new ArrayList<>();
        TpleGoods p;
        Random r = new Random();
        for (int i = 0; i < 30; i++) {
             p = new TpleGoods();
            p.setSubject("闪电自行车，忍痛割爱，闪电自行车，忍痛割爱闪电自行车，忍痛割爱闪电自行车，忍痛割爱");

            List<String> picUrl = new ArrayList<String>();
            picUrl.add("http://www.lagou.com/image1/M00/16/38/Cgo8PFUM7QOAYO6VAAEPE2iomXs695.jpg");
            p.setPicUrl(picUrl);
            // Status follows i % 7. For example, i = 9 gives "2". Over the 30 items, "0" and "1"
            // appear five times each and the other statuses four times.
            switch(i%7){
                case 0:p.setStatus("0");break;
                case 1:p.setStatus("1");break;
                case 2:p.setStatus("2");break;
                case 3:p.setStatus("3");break;
                case 4:p.setStatus("4");break;
                case 5:p.setStatus("5");break;
                case 6:p.setStatus("6");break;
            }
            // Each item gets the current time as its deal date.
            p.setDealDate(new Date());
            TpleEmployee tpleEmployee =new TpleEmployee();
            tpleEmployee.setOrganName("xx分公司");
            p.setEmployee(tpleEmployee);



            posts.add(p);
        }
        return posts;
    }
}
