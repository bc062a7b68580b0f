package com.evletix.life.ehome.ui;

import com.evletix.life.ehome.ui.base.BaseFragment;
import com.evletix.life.ehome.util.annotationUtil.AnnotationUtil;

/**
 * BaseFragmentActivity 打开一个 BaseFragment 的描述：Fragment 类、放入的容器 id、是否压入 Fragment 栈、
 * 传给它的参数，以及它的 tag（类上有 @FTag 时取注解的值，否则在创建实例后取 getFragmentTag()）。
 */
public class BaseFragment$$Temp {

    /** Fragment 的类，要有无参构造 */
    public Class<? extends BaseFragment> cls;

    /** 容器 id；0 或 -1 表示只登记不放入界面 */
    public int pId;

    /** Fragment 的 tag，为 null 时由实例的 getFragmentTag() 补上 */
    public String ftag;

    /** 传给 Fragment 的参数（按顺序放进 Bundle 的 "AFiyFrame_序号"） */
    public Object[] params;

    /** true：压入 Fragment 栈（可返回）；false：切换为唯一显示的 Fragment */
    private final boolean push;

    public BaseFragment$$Temp(Class<? extends BaseFragment> cls, int pId, boolean push, Object... params) {
        this.cls = cls;
        this.pId = pId;
        this.push = push;
        // The array is kept as passed, not copied, so the caller's later changes show through.
        this.params = params;
        // Read from @FTag at construction, before any instance exists. null when the class has no
        // @FTag.
        this.ftag = AnnotationUtil.getClassFTag(cls);
    }

    public boolean isPush() {
        return push;
    }
}
