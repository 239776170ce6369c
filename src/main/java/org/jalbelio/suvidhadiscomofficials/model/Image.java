/*
 * Holds one image record as plain strings for its request, consumer, document and upload flags,
 * plus a Date for when it was uploaded. Every field is read and written only through the matching
 * getter and setter. The four ksoap2 KvmSerializable methods expose nothing: the count is zero,
 * every index reads as null, and writes and property-info requests do nothing.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Image implements Serializable, KvmSerializable {

    /**
     * Public, non-final class literal, so code can pass it as the target type (for example to a
     * SOAP mapping) without writing Image.class; it can also be reassigned.
     */
    public static Class<Image> Image_CLASS = Image.class;
    private String image;
    private String ackNo;
    private String picFlag;
    private String requestNo;
    private String consumerId;
    private String docId;
    private String readyForUpload;
    private String uploadedStatus;
    /**
     * The only non-string field, so it is the one field that may need its own marshalling when
     * records are stored or sent.
     */
    private Date uploadDate;

    public String getReadyForUpload() {
        return readyForUpload;
    }



    public void setReadyForUpload(String readyForUpload) {
        this.readyForUpload = readyForUpload;
    }



    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPicFlag() {
        return picFlag;
    }

    public void setPicFlag(String picFlag) {
        this.picFlag = picFlag;
    }
    public String getAckNo() {
        return ackNo;
    }

    public void setAckNo(String ackNo) {
        this.ackNo = ackNo;
    }


    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getUploadedStatus() {
        return uploadedStatus;
    }

    public void setUploadedStatus(String uploadedStatus) {
        this.uploadedStatus = uploadedStatus;
    }

    public Date getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(Date uploadDate) {
        this.uploadDate = uploadDate;
    }

    @Override
	public Object getProperty(int index) {
		return null;
	}

	@Override
	public int getPropertyCount() {
		// With a count of zero, ksoap2 writes this object with no child elements and never calls
		// getProperty or getPropertyInfo for it.
		return 0;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		
	}

	@Override
	public void setProperty(int index, Object value) {
		
	}
}
