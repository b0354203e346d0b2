package com.belravel.nba.mobile.statistics.team;

import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPStatData;

/**
 * One named stat: a Stat element's Name (e.g. "Goals"), ShortName ("G"), Value, Detail (e.g.
 * "3rd in the West"), and the singular and plural forms of the name that screen readers use
 * (NameSingular, NamePlural). Each is empty when absent. A team's stats are read by the club
 * screens too, as LFPStatData (StatName, StatValue).
 */
public class NamedValueStat extends LFPStatData {
    public String name;
    public String shortName;
    public String value;
    public String detail;
    public String nameSingular;
    public String namePlural;

    public NamedValueStat(Node node) {
        super(node);
        name = node.getAttributeWithName("Name", "");
        shortName = node.getAttributeWithName("ShortName", "");
        value = node.getAttributeWithName("Value", "");
        detail = node.getAttributeWithName("Detail", "");
        nameSingular = node.getAttributeWithName("NameSingular", "");
        namePlural = node.getAttributeWithName("NamePlural", "");
    }
}
