// Stand-in for the mtop gateway SDK's request methods.
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET, POST
}
