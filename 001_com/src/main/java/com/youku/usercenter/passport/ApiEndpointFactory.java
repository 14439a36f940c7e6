/*
 * Maps each passport server operation to the string used to call it, in one of two forms: a full
 * HTTP url built from the configured domain, or a fixed dotted api name. Callers pick the form
 * with getEndpoints, which hands out one shared instance per form and creates it on first request.
 * Both implementations answer the same operations through the ApiEndpoints interface. Request code
 * can therefore call the same method whichever form is in use, and only the returned string
 * differs. The url form reads the domain from PassportManager's config the first time a url is
 * built and keeps it from then on.
 */
package com.youku.usercenter.passport;

/**
 * Creates urls or mtop api names for server api, caching the created instances.
 */
public final class ApiEndpointFactory {

    /**
     * Created on the first getEndpoints(true) call and shared by every later caller that asks for
     * the api-name form; never reset once set.
     */
    private static ApiEndpoints mtopEndpoints;
    /**
     * Created on the first getEndpoints(false) call; because that instance caches its base url,
     * keeping it also keeps the domain that was read at that time.
     */
    private static ApiEndpoints urlEndpoints;

    /**
     * @param useMtop whether mtop api names are used instead of urls
     * @return api endpoints
     */
    public static ApiEndpoints getEndpoints(boolean useMtop) {
        // The flag selects the instance, and each branch creates its instance only if it does not
        // exist yet. Repeated calls with the same flag return the same object; for example, two
        // getEndpoints(true) calls give one and the same MtopEndpoints.
        ApiEndpoints endpoints = null;
        if (useMtop) {
            if (mtopEndpoints == null) {
                mtopEndpoints = new MtopEndpoints();
            }
            endpoints = mtopEndpoints;
        } else {
            if (urlEndpoints == null) {
                urlEndpoints = new UrlEndpoints();
            }
            endpoints = urlEndpoints;
        }
        return endpoints;
    }

    /**
     * Every method returns the string that identifies one server operation, either a full url or
     * an api name depending on the implementation, so a returned string only fits the request
     * style chosen by the getEndpoints flag. Adding a method here forces both nested classes to
     * implement it, so the two forms stay in step.
     */
    interface ApiEndpoints {

        /**
         * 获取关系列表
         */
        String listRelation();

        /**
         * 获取伙伴关系列表
         */
        String listPartnerRelation();

        /**
         * 查询设备用户信息
         */
        String queryDeviceUserInfo();

        /**
         * 获取推荐登录方式
         */
        String getRecommendLoginType();

        /**
         * 刷新cookie
         */
        String refreshCookie();

        /**
         * Get publicRequestUrl or mtopApiName
         */
        String getApi(String apiName);

        /**
         * 验证cookie
         */
        String verifyCookie();

        /**
         * 注册
         */
        String register();

        /**
         * 发送手机验证码
         */
        String sendMobileCode();

        /**
         * 获取全局信息
         */
        String globalConfig();

        /**
         * 注销登录
         */
        String logout();

        /**
         * 登录
         */
        String userLogin();

        /**
         * 二维码授权
         */
        String qrCodeAuth();

        /**
         * 第三方登录
         */
        String thirdpartyLogin();

        /**
         * 获取验证码
         */
        String refreshCaptcha();

        /**
         * 验证用户是否已经存在
         */
        String queryPassportExist();

        /**
         * 生成第三方授权信息
         */
        String genThirdpartyAuthInfo();

        /**
         * 查询登录用户信息
         */
        String queryUserInfo();

        /**
         * 验证身份
         */
        String verifyIdentity();

        /**
         * 第三方登录绑定
         */
        String thirdpartyLoginBind();

        /**
         * 绑定第三方
         */
        String addBindThirdPart();

        /**
         * 解绑第三方
         */
        String deleteThirdPart();

        /**
         * 查询绑定第三方
         */
        String showUserPartnerInfos();

        /**
         * 获取签名
         */
        String genThirdPartySign();

        /**
         * 获取授权code
         */
        String genAuthCode();

        /**
         * 授权code登陆
         */
        String loginByAuthCode();

        /**
         * 生成淘宝登录Token
         */
        String genTaobaoLoginToken();

        /**
         * 绑定手机号并登陆
         */
        String bindMobileAndLogin();

        /*
           * 修改用户信息
           */
        String userModifyInfo();

        /**
         * 查询第三方用户信息
         */
        String findPartnerInfo();

        /**
         * 同步关系
         */
        String syncRelation();

    }

    /**
     * Builds each url as the cached base url followed by a per-operation file name; the cached
     * base url is the only state.
     */
    private static class UrlEndpoints implements ApiEndpoints {

        /**
         * Null until the first url is built; afterwards it holds the domain url with /sdk/api/
         * appended.
         */
        private String baseUrl;

        private String getBaseUrl() {
            // Computed only once, so the domain in the PassportManager config at the first call is
            // the one used for every later url from this instance.
            if (baseUrl == null) {
                baseUrl = PassportManager.getInstance().getConfig().mDomain.getUrl();
                baseUrl += "/sdk/api/";
            }
            return baseUrl;
        }

        @Override
        public String listRelation() {
            // Each fixed operation below follows this pattern: base url, then the operation's
            // method name, then .json.
            return getBaseUrl() + "listRelation.json";
        }

        @Override
        public String listPartnerRelation() {
            return getBaseUrl() + "listPartnerRelation.json";
        }

        @Override
        public String queryDeviceUserInfo() {
            return getBaseUrl() + "queryDeviceUserInfo.json";
        }

        @Override
        public String getRecommendLoginType() {
            return getBaseUrl() + "getRecommendLoginType.json";
        }

        @Override
        public String refreshCookie() {
            return getBaseUrl() + "refreshCookie.json";
        }

        @Override
        public String getApi(String apiName) {
            // Appends apiName unchanged, with no .json suffix added, so the caller supplies the
            // full relative path. The api-name form returns apiName itself, so the same argument
            // yields different strings in the two forms.
            return getBaseUrl() + apiName;
        }

        @Override
        public String verifyCookie() {
            return getBaseUrl() + "verifyCookie.json";
        }

        @Override
        public String register() {
            return getBaseUrl() + "register.json";
        }

        @Override
        public String sendMobileCode() {
            return getBaseUrl() + "sendMobileCode.json";
        }

        @Override
        public String globalConfig() {
            return getBaseUrl() + "globalConfig.json";
        }

        @Override
        public String logout() {
            return getBaseUrl() + "logout.json";
        }

        @Override
        public String userLogin() {
            return getBaseUrl() + "userLogin.json";
        }

        @Override
        public String qrCodeAuth() {
            return getBaseUrl() + "qrCodeAuth.json";
        }

        @Override
        public String thirdpartyLogin() {
            return getBaseUrl() + "thirdpartyLogin.json";
        }

        @Override
        public String refreshCaptcha() {
            return getBaseUrl() + "refreshCaptcha.json";
        }

        @Override
        public String queryPassportExist() {
            return getBaseUrl() + "queryPassportExist.json";
        }

        @Override
        public String genThirdpartyAuthInfo() {
            return getBaseUrl() + "genThirdpartyAuthInfo.json";
        }

        @Override
        public String queryUserInfo() {
            return getBaseUrl() + "queryUserInfo.json";
        }

        @Override
        public String verifyIdentity() {
            return getBaseUrl() + "verifyIdentity.json";
        }

        @Override
        public String thirdpartyLoginBind() {
            return getBaseUrl() + "thirdpartyLoginBind.json";
        }

        @Override
        public String addBindThirdPart() {
            return getBaseUrl() + "addBindThirdPart.json";
        }

        @Override
        public String deleteThirdPart() {
            return getBaseUrl() + "deleteThirdPart.json";
        }

        @Override
        public String showUserPartnerInfos() {
            return getBaseUrl() + "showUserPartnerInfos.json";
        }

        @Override
        public String genThirdPartySign() {
            return getBaseUrl() + "genThirdPartySign.json";
        }

        @Override
        public String genAuthCode() {
            return getBaseUrl() + "genAuthCode.json";
        }

        @Override
        public String loginByAuthCode() {
            return getBaseUrl() + "loginByAuthCode.json";
        }

        @Override
        public String genTaobaoLoginToken() {
            return getBaseUrl() + "genTaobaoLoginToken.json";
        }

        @Override
        public String bindMobileAndLogin() {
            return getBaseUrl() + "bindMobileAndLogin.json";
        }

        @Override
        public String userModifyInfo() {
            return getBaseUrl() + "userModifyInfo.json";
        }

        @Override
        public String findPartnerInfo() {
            return getBaseUrl() + "findPartnerInfo.json";
        }

        @Override
        public String syncRelation() {
            return getBaseUrl() + "syncRelation.json";
        }
    }

    /**
     * Returns constant names with no state and no read of the config, so these values do not
     * depend on any domain being set.
     */
    private static class MtopEndpoints implements ApiEndpoints {

        @Override
        public String listRelation() {
            // Each name is a common prefix followed by the operation's method name, the same name
            // the url form puts before .json. For example, listRelation here corresponds to base +
            // listRelation.json there.
            return "mtop.youku.sdkservice.listRelation";
        }

        @Override
        public String listPartnerRelation() {
            return "mtop.youku.sdkservice.listPartnerRelation";
        }

        @Override
        public String queryDeviceUserInfo() {
            return "mtop.youku.sdkservice.queryDeviceUserInfo";
        }

        @Override
        public String getRecommendLoginType() {
            return "mtop.youku.sdkservice.getRecommendLoginType";
        }

        @Override
        public String refreshCookie() {
            return "mtop.youku.sdkservice.refreshCookie";
        }

        @Override
        public String getApi(String apiName) {
            // Passes apiName through untouched, so callers of this form supply the complete api
            // name rather than a path.
            return apiName;
        }

        @Override
        public String verifyCookie() {
            return "mtop.youku.sdkservice.verifyCookie";
        }

        @Override
        public String register() {
            return "mtop.youku.sdkservice.register";
        }

        @Override
        public String sendMobileCode() {
            return "mtop.youku.sdkservice.sendMobileCode";
        }

        @Override
        public String globalConfig() {
            return "mtop.youku.sdkservice.globalConfig";
        }

        @Override
        public String logout() {
            return "mtop.youku.sdkservice.logout";
        }

        @Override
        public String userLogin() {
            return "mtop.youku.sdkservice.userLogin";
        }

        @Override
        public String qrCodeAuth() {
            return "mtop.youku.sdkservice.qrCodeAuth";
        }

        @Override
        public String thirdpartyLogin() {
            return "mtop.youku.sdkservice.thirdpartyLogin";
        }

        @Override
        public String refreshCaptcha() {
            return "mtop.youku.sdkservice.refreshCaptcha";
        }

        @Override
        public String queryPassportExist() {
            return "mtop.youku.sdkservice.queryPassportExist";
        }

        @Override
        public String genThirdpartyAuthInfo() {
            return "mtop.youku.sdkservice.genThirdpartyAuthInfo";
        }

        @Override
        public String queryUserInfo() {
            return "mtop.youku.sdkservice.queryUserInfo";
        }

        @Override
        public String verifyIdentity() {
            return "mtop.youku.sdkservice.verifyIdentity";
        }

        @Override
        public String thirdpartyLoginBind() {
            return "mtop.youku.sdkservice.thirdpartyLoginBind";
        }

        @Override
        public String addBindThirdPart() {
            return "mtop.youku.sdkservice.addBindThirdPart";
        }

        @Override
        public String deleteThirdPart() {
            return "mtop.youku.sdkservice.deleteThirdPart";
        }

        @Override
        public String showUserPartnerInfos() {
            return "mtop.youku.sdkservice.showUserPartnerInfos";
        }

        @Override
        public String genThirdPartySign() {
            return "mtop.youku.sdkservice.genThirdPartySign";
        }

        @Override
        public String genAuthCode() {
            return "mtop.youku.sdkservice.genAuthCode";
        }

        @Override
        public String loginByAuthCode() {
            return "mtop.youku.sdkservice.loginByAuthCode";
        }

        @Override
        public String genTaobaoLoginToken() {
            return "mtop.youku.sdkservice.genTaobaoLoginToken";
        }

        @Override
        public String bindMobileAndLogin() {
            return "mtop.youku.sdkservice.bindMobileAndLogin";
        }

        @Override
        public String userModifyInfo() {
            return "mtop.youku.sdkservice.userModifyInfo";
        }

        @Override
        public String findPartnerInfo() {
            return "mtop.youku.sdkservice.findPartnerInfo";
        }

        @Override
        public String syncRelation() {
            return "mtop.youku.sdkservice.syncRelation";
        }
    }
}
