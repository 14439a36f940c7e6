// Stand-in for the mtop gateway SDK's listener marker interface.
package mtopsdk.mtop.common;

public interface MtopListener {
}
