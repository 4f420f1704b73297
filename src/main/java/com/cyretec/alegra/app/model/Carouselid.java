/*
 * Holds one mutable int id, set by constructor or setter.
 */
package com.cyretec.alegra.app.model;

public class Carouselid {
	int id;

	public Carouselid(int ids) {
		id = ids;
	}

	/**
	 * Leaves id at 0 until setId is called.
	 */
	public Carouselid() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
