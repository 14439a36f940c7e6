// Stand-in for the mtop gateway SDK's request-object marker: a class with static API_NAME and
// VERSION and public data fields (see Mtop.build(IMTOPDataObject, String)).
package mtopsdk.mtop.domain;

public interface IMTOPDataObject {
}
