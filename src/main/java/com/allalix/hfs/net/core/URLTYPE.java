package com.allalix.hfs.net.core;

/**
 * 各个后端的域名，service 上用 @HostType 标注
 */
public enum URLTYPE {
    // 老师端
    TEACHER("https://staff-service.example"),
    // 阅卷
    YUEJUAN("https://scoring-gateway.example"),
    // 图片、文件上传签名
    IMAGE("https://image.example"),
    // 版本更新
    CHECKVERSION("http://version.example"),
    // 由调用方传入域名
    CUSTOM_HOST(""),
    // 试卷业务
    PAPER_BIZ("https://question-bank.example"),
    // 教研
    PAPER_JIAO_YAN("https://lesson-research.example"),
    // 分析
    FEN_XI("https://main-site.example"),
    // 作业
    ZUOYE("https://main-site.example"),
    // 跨端 H5
    CROSS_MOBILE("https://m2.example/"),
    // 统一登录
    AUTH_WAN_LOGIN("https://sign-in.example"),
    // 扫码登录
    SCAN_REQUEST_LOGIN("https://scan-login.example"),
    // 广告
    GG_URL("https://ads.example"),
    // 接口文档的 mock
    MOCK_URL("http://api-docs.example/"),
    // H5
    WEB_URL("https://report.app.example");

    private final String url;

    URLTYPE(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getReleaseUrl() {
        return url;
    }
}
