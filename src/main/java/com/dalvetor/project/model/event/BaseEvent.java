/*
 * Mutable message object that carries an integer kind code plus optional status, integer, string
 * and object payloads. Subclasses add their own kind constants and forward to these constructors.
 * Each constructor fills only the fields it names, so the others keep Java defaults of 0 or null.
 * Setters can change any field later.
 */
package com.dalvetor.project.model.event;

public class BaseEvent {
	/**
	 * Kind code. The same numbers are reused across subclasses (several use 1), so a value only
	 * has meaning together with the event's class.
	 */
	private int what;
	private int status;
	private int intArg;
	private String stringArg;
	private Object obj;
    public BaseEvent(int what)
	{
		this.what=what;

	}

	public BaseEvent(int what,int status)
	{
		this.what=what;
		this.status=status;

	}

	public BaseEvent(int what,int status,int intArg)
	{
		this.what=what;
		this.status=status;
		this.intArg=intArg;

	}

	public BaseEvent(int what,int status,String stringArg)
	{
		this.what=what;
		this.status=status;
		this.stringArg=stringArg;

	}

	public BaseEvent(int what,int status,int intArg,String stringArg)
	{
		this.what=what;
		this.status=status;
		this.intArg=intArg;
		this.stringArg=stringArg;

	}

	public BaseEvent(int what,int status,Object obj)
	{
		this.what=what;
		this.status=status;
		this.obj=obj;

	}

	public BaseEvent(int what,Object obj)
	{
		this.what=what;
		this.obj=obj;

	}

	public BaseEvent(int what,int status,int intArg,Object obj)
	{
		this.what=what;
		this.status=status;
		this.intArg=intArg;
		this.obj=obj;

	}

	public int getWhat() {
		return what;
	}
	public void setWhat(int what) {
		this.what = what;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getIntArg() {
		return intArg;
	}
	public void setIntArg(int intArg) {
		this.intArg = intArg;
	}
	public String getStringArg() {
		return stringArg;
	}
	public void setStringArg(String stringArg) {
		this.stringArg = stringArg;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	/**
	 * Prints every field, including ones never set, which then show as 0 or null.
	 */
	@Override
	public String toString() {
		return "BaseEvent{" +
				"what=" + what +
				", status=" + status +
				", intArg=" + intArg +
				", stringArg='" + stringArg + '\'' +
				", obj=" + obj +
				'}';
	}
}
