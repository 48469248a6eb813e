/*
 * Each state carries a numeric code plus button, title and subtitle text; only UPLOAD_TODO and
 * RE_UPLOAD_TODO have non-empty button text.
 */
package com.allalix.hfs.repositories.teacher.entities

enum class OriginStatusEnumType(val value:Int, val btn:String, val title:String, val subTitle:String){
    UPLOAD_TODO(1,"立即上传","请上传原卷","助力教学优化，提升老师课堂教学质量！"),
    UPLOAD_PROCESS(2,"","原卷已上传","正在智能解析中，请耐心等待"),
    UPLOAD_SUCCESS(3,"","原卷已上传","请在电脑端进行审核原卷"),
    REVIEWED(4,"","原卷已上传",""),
    RE_UPLOAD_TODO(5,"重新上传","原卷异常","")
}
