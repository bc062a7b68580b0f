// Stand-in for jjdxm-ijkplayer's VideoijkBean: one stream (name + url) of a video.
package com.dou361.ijkplayer.bean;

public class VideoijkBean {

    private String stream;
    private String url;

    public VideoijkBean() {
    }

    public String getStream() {
        return stream;
    }

    /** 清晰度名称, 如 "高清" */
    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
