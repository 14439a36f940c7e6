// Stand-in for the mtop gateway SDK's entry point: builds calls that go to the replacement server.
package mtopsdk.mtop.intf;

import android.content.Context;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

public class Mtop {

    private static Mtop instance;

    private EnvModeEnum envMode = EnvModeEnum.ONLINE;

    public static synchronized Mtop instance(Context context) {
        if (instance == null) {
            instance = new Mtop();
        }
        return instance;
    }

    /** The instance of a named session; there is one session here. */
    public static Mtop instance(String instanceId, Context context) {
        return instance(context);
    }

    /** Ends the gateway session (the server's session is the "sid" cookie, ended by sign-out). */
    public void logout() {
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        this.envMode = envMode;
        return this;
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(request, ttid);
    }

    /** The instance for a ttid (sent with each call by build); there is one instance here. */
    public static Mtop instance(Context context, String ttid) {
        return instance(context);
    }

    /**
     * A request object: its static API_NAME and VERSION name the API, its other public fields
     * (those not null) are the JSON data.
     */
    public MtopBuilder build(IMTOPDataObject request, String ttid) {
        MtopRequest mtopRequest = new MtopRequest();
        JSONObject data = new JSONObject();
        for (Field field : request.getClass().getFields()) {
            try {
                Object value = field.get(Modifier.isStatic(field.getModifiers()) ? null : request);
                if (Modifier.isStatic(field.getModifiers())) {
                    if ("API_NAME".equals(field.getName())) {
                        mtopRequest.apiName = (String) value;
                    } else if ("VERSION".equals(field.getName())) {
                        mtopRequest.version = (String) value;
                    }
                } else if (value != null) {
                    data.put(field.getName(), value);
                }
            } catch (Exception ignored) {
                // a field that can't be read is left out
            }
        }
        mtopRequest.data = data.toString();
        return build(mtopRequest, ttid);
    }
}
