// Stand-in for the mtop gateway SDK's environment modes.
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE, PREPARE, TEST
}
