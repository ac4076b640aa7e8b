/*
 * Root element of records.xml: JAXB reads and writes the record list as mprecord elements wrapped
 * in mprecords. Lombok's @Data generates the getter that addMultipartFileRecord uses to edit the
 * list.
 */
package eu.torvono.api.controller.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(namespace = "mprecordstore")
@Data
public class MultipartFileRecordStore {
    @XmlElementWrapper(name = "mprecords")
    @XmlElement(name = "mprecord")
    private List<MultipartFileRecord> multipartFileRecords = new ArrayList<>();
}
