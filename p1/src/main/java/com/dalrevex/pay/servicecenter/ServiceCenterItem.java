/*
 * Holds one service-center row: a drawable resource id for its image, its display name, an id
 * passed on to detail screens, and a picture URL.
 */
package com.dalrevex.pay.servicecenter;

public class ServiceCenterItem {
	private int img;
	
	private String serviceName;
	
	private String picUrl;
	
	private String serviceId;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
}
