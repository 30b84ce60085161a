/*
 * Base for sample entry boxes: passes the box type to BaseBox and holds a data reference index,
 * which is 1 unless set.
 */
package mp4.sample;

import boxes.BaseBox;

public abstract class AbstractSampleEntry extends BaseBox {
    protected int dataReferenceIndex = 1;


    protected AbstractSampleEntry(String type) {
        super(type);
    }

    public void setDataReferenceIndex(int dataReferenceIndex) {
        this.dataReferenceIndex = dataReferenceIndex;
    }
}
