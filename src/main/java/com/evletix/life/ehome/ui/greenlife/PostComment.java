/*
 * Serializable comment record with avatar URL, name, relative time and text fields, each
 * defaulting to "". testData builds 30 sample comments that share the same avatar, name and time,
 * and only their text length varies.
 */
package com.evletix.life.ehome.ui.greenlife;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 帖子评论
 */
public class PostComment implements Serializable {
    private static final long serialVersionUID = 1L;

    public String user_avatar = "";
    public String user_name = "";
    public String create_time = "";
    public String content = "";

    public static List<PostComment> testData() {
        List<PostComment> comments = new ArrayList<PostComment>();

        Random r = new Random();
        for (int i = 0; i < 30; i++) {
            PostComment pc = new PostComment();
            pc.user_avatar = "http://img2.imgtn.bdimg.com/it/u=1158478644,113693726&fm=206&gp=0.jpg";
            pc.user_name = "宝宝宝宝";
            pc.create_time = "3小时前";

            String content = "啊";
            // nextInt(50) gives 0 to 49 repeats of one character, so some samples keep the empty
            // default content.
            int max = r.nextInt(50);
            for (int x = 0; x < max; x++) {
                pc.content += content;
            }

            comments.add(pc);
        }
        return comments;
    }

}
