/*
 * Describes a promotional item with image name, title, description, a string sort id, a service
 * type code and a web URL. Service type 1 is a web item and 2 an airport item; null reads as 0,
 * and getSpecialType maps the code through EnumHelp. Picture URLs are built from imageName by
 * FrameHelp.getURL at thumbnail and original quality. Items sort by their numeric sort id through
 * compareTo.
 */
package com.galnemex.frame.model.bean;

import com.galnemex.frame.model.base.Base;
import com.galnemex.frame.types.ImageQuality;
import com.galnemex.frame.types.SpecialType;
import com.galnemex.frame.utils.EnumHelp;
import com.galnemex.frame.utils.FrameHelp;

public class CarSpecial extends Base implements Comparable<CarSpecial>{
    private String imageName;
    private String name;
    private String desc;
    private String sortId;
    private Integer sericesType;
    private String webUrl;

    public CarSpecial() {
        super();
    }

    /**
     * Sets only id and name. The other fields stay null, so getSortId returns -1 and the service
     * type reads as 0.
     */
    public CarSpecial(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public void copyJsonFileds(CarSpecial info) throws NullPointerException {
        if (info == null) throw new NullPointerException();
        this.desc = info.desc;
        this.id = info.id;
        this.imageName = info.imageName;
        this.name = info.name;
        this.sortId = info.sortId;
        this.sericesType=info.sericesType;
        this.webUrl=info.webUrl;
    }

    private int getSericesType(){
        return sericesType!=null?sericesType:0;
    }

    public String getSpecialWebUrl(){
        return webUrl==null?"":webUrl;
    }

    public SpecialType getSpecialType(){
        return EnumHelp.getSpecialType(getSericesType());
    }
    public boolean isAirportSpecial(){
        return (getSericesType()==2);
    }

    public boolean isWebSpecial(){
        return (getSericesType()==1);
    }

    public boolean isValid() {
        // Ids of 0 and above count as valid; only negative ids fail.
        return this.getId() >= 0;
    }

    public String getImageName() {
        return imageName;
    }

    public String getThumbPicUrl_640x360() {
        return FrameHelp.getURL(imageName,ImageQuality.eQualityThumb640x360);
    }

    public String getOrginalPicUrl(){
        return FrameHelp.getURL(imageName,ImageQuality.eQualityOrignal);
    }

    public String getTitleName() {
        return this.name;
    }

    public String getDesc(){
        return this.desc;
    }

    public int getSortId(){
        // Parses with Integer.parseInt, so a non-numeric sortId throws NumberFormatException. That
        // exception also escapes compareTo while sorting.
        return this.sortId!=null?Integer.parseInt(this.sortId):-1;
    }

    public String getSort(){
        // Returns the raw string, or "" when it is null, without parsing.
        return this.sortId==null?"":this.sortId;
    }

    @Override
    public String toString() {
        return "CarSpecial [imageName=" + imageName + ", name=" + name + ", desc=" + desc + ", sortId=" + sortId + "]";
    }

    @Override
    public int compareTo(CarSpecial another) {
        // Compares sort ids as numbers. A null sortId is read as -1, so it sorts first.
        return Integer.compare(this.getSortId(), another.getSortId());
    }
}
