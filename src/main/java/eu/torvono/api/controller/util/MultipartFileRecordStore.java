package eu.torvono.api.controller.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(namespace = "mprecordstore")
public class MultipartFileRecordStore {
    @XmlElementWrapper(name = "mprecords")
    @XmlElement(name = "mprecord")
    private List<MultipartFileRecord> multipartFileRecords = new ArrayList<>();

    public List<MultipartFileRecord> getMultipartFileRecords() {
        return this.multipartFileRecords;
    }

    public void setMultipartFileRecords(final List<MultipartFileRecord> multipartFileRecords) {
        this.multipartFileRecords = multipartFileRecords;
    }

    public boolean equals(final Object o) {
        if(o == this) return true;
        if(!(o instanceof MultipartFileRecordStore)) return false;
        final MultipartFileRecordStore other = (MultipartFileRecordStore)o;
        if(!other.canEqual((Object)this)) return false;
        final Object this$multipartFileRecords = this.getMultipartFileRecords();
        final Object other$multipartFileRecords = other.getMultipartFileRecords();
        if(this$multipartFileRecords == null ? other$multipartFileRecords != null : !this$multipartFileRecords.equals(other$multipartFileRecords)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof MultipartFileRecordStore;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $multipartFileRecords = this.getMultipartFileRecords();
        result = result * PRIME + ($multipartFileRecords == null ? 43 : $multipartFileRecords.hashCode());
        return result;
    }

    public String toString() {
        return "MultipartFileRecordStore(multipartFileRecords=" + this.getMultipartFileRecords() + ")";
    }
}
