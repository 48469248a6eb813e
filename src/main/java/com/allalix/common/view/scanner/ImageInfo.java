package com.allalix.common.view.scanner;

import java.io.Serializable;
import java.util.List;

/**
 * 图片浏览的数据: 类型、张数、当前位置、附带的数据对象及图片地址列表
 */
public class ImageInfo<T> implements Serializable {
    private ImageTypeEnum type = ImageTypeEnum.NORMAL_TYPE;
    private int count;
    private int position;
    private T data;
    private List<?> url;

    public ImageTypeEnum getType() {
        return type;
    }

    public void setType(ImageTypeEnum type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public T getData() {
        return data;
    }

    public List<?> getUrl() {
        return url;
    }

    /** 设置附带的数据对象及图片地址列表 */
    public void setMT(T data, List<?> url) {
        this.data = data;
        this.url = url;
    }
}
