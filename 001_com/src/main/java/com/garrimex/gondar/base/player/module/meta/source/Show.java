/*
 * Plain data holder for a show's id, rights and licence numbers, kind labels and exclusivity flag.
 */
package com.garrimex.gondar.base.player.module.meta.source;

import java.util.List;

public class Show {

    public String showId;
    public String copyright;
    public String licenseNum;
    public String youkuRegisterNum;
    public List<String> showKind;
    public boolean isExclusive;

}
