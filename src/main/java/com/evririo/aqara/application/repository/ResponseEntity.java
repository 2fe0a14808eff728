/*
 * Holds a result code together with either one payload or a list of payloads of the same type; the
 * accessors only read or replace the public fields.
 */
package com.evririo.aqara.application.repository;

import java.util.List;

public final class ResponseEntity<T>{

	public T t;
	public int code;
	public List<T> tList;

	public int getCode() {
		return code;
	}

	public T getT() {
		return t;
	}

	public List<T> gettList() {
		return tList;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setT(T t) {
		this.t = t;
	}

	public void settList(List<T> tList) {
		this.tList = tList;
	}
}
