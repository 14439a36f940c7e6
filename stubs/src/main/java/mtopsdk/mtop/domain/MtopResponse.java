// Stand-in for the mtop gateway SDK's response. The gateway answers
// {"ret":["CODE::message"], "data":{...}}; CODE "SUCCESS" is a success.
package mtopsdk.mtop.domain;

import org.json.JSONObject;

public class MtopResponse {

    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String SDK_ERROR = "ANDROID_SYS_MTOP_SDK_ERROR";

    public String retCode;
    /** The reply body as received. */
    public byte[] bytedata;
    private String retMsg;
    private JSONObject dataJsonObject;
    private int responseCode;

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    /**
     * Parses the gateway's reply body; an unreadable body is an SDK error.
     */
    public static MtopResponse parse(int responseCode, String body) {
        try {
            JSONObject json = new JSONObject(body);
            String ret = json.getJSONArray("ret").getString(0);
            int sep = ret.indexOf("::");
            MtopResponse response = new MtopResponse(sep < 0 ? ret : ret.substring(0, sep),
                    sep < 0 ? "" : ret.substring(sep + 2));
            response.dataJsonObject = json.optJSONObject("data");
            response.responseCode = responseCode;
            response.bytedata = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            return response;
        } catch (Exception e) {
            MtopResponse response = new MtopResponse(SDK_ERROR, "bad reply: " + e.getMessage());
            response.responseCode = responseCode;
            return response;
        }
    }

    public String getRetMsg() {
        return retMsg;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public boolean isApiSuccess() {
        return "SUCCESS".equals(retCode);
    }

    public boolean isSessionInvalid() {
        return "FAIL_SYS_SESSION_EXPIRED".equals(retCode);
    }

    public boolean isNetworkError() {
        return NETWORK_ERROR.equals(retCode);
    }

    public boolean isMtopSdkError() {
        return SDK_ERROR.equals(retCode);
    }

    public boolean isSystemError() {
        return retCode != null && retCode.startsWith("FAIL_SYS_");
    }

    public boolean isMtopServerError() {
        return responseCode >= 500;
    }

    public boolean isExpiredRequest() {
        return "FAIL_SYS_REQUEST_EXPIRED".equals(retCode);
    }

    public boolean is41XResult() {
        return responseCode >= 410 && responseCode < 420;
    }

    public boolean isApiLockedResult() {
        return "FAIL_SYS_API_LOCKED".equals(retCode);
    }
}
