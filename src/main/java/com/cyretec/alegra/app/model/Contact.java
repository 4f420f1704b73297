package com.cyretec.alegra.app.model;

public class Contact {

	int dynamicImage;
	String listText;
	Object obj;
	int staicImage;

	public Contact(int startImage, String middleText, int endImage) {
		this.dynamicImage = startImage;
		this.listText = middleText;
		this.staicImage = endImage;
	}

	public Contact(String text, int listArrow) {
		this.listText = text;
		this.staicImage = listArrow;
	}

	public int getDynamicImage() {
		return dynamicImage;
	}

	public void setDynamicImage(int dynamicImage) {
		this.dynamicImage = dynamicImage;
	}

	public String getListText() {
		return listText;
	}

	public void setListText(String listText) {
		this.listText = listText;
	}

	public int getStaicImage() {
		return staicImage;
	}

	public void setStaicImage(int staicImage) {
		this.staicImage = staicImage;
	}

}
