// Stand-in for the mtop gateway SDK's request: an API name, version and JSON data string.
package mtopsdk.mtop.domain;

public class MtopRequest {
    public String apiName;
    public String version;
    public boolean needEcode;
    public boolean needSession;
    public String data = "{}";
}
