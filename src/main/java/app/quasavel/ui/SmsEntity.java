/*
 * Serializable holder for one SMS message's fields, plus UI state: a display name, a selection
 * flag and a Drawable. Callers fill it through setters and read it through getters. The Drawable
 * is transient, so it is dropped when the object is serialized and comes back null afterwards.
 */
package app.quasavel.ui;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class SmsEntity implements Serializable
{
	private int _id;
	private int thread_id;
	private String address;
	private String person;
	/**
	 * Kept as text, so any ordering or formatting of dates is up to the caller.
	 */
	private String date;
	private String protocol;
	private int status;
	private int read;
	private int type;
	private String body;
	private String service_center;
	/**
	 * Transient because the Drawable is not written with the rest of the object; reattach it with
	 * setDrawable after deserializing.
	 */
	private transient Drawable mDrawble;
	/**
	 * Separate from address and person; set by callers through setName.
	 */
	private String name;
	/**
	 * Selection state for the UI, serialized with the message data; false until setSelect is
	 * called.
	 */
	private boolean select;

	public boolean isSelect()
	{
		return select;
	}

	public void setSelect(boolean select)
	{
		this.select = select;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Drawable getDrawable()
	{
		return mDrawble;
	}

	/**
	 * Prints every field, including the full body and the Drawable's own toString, so the output
	 * can be long.
	 */
	@Override public String toString()
	{
		return "SMSEntity{" +
				"_id=" + _id +
				", thread_id=" + thread_id +
				", address='" + address + '\'' +
				", person='" + person + '\'' +
				", date=" + date +
				", protocol='" + protocol + '\'' +
				", status=" + status +
				", read=" + read +
				", type=" + type +
				", body='" + body + '\'' +
				", service_center='" + service_center + '\'' +
				", mDrawble=" + mDrawble +
				", name='" + name + '\'' +
				'}';
	}

	public void setDrawable(Drawable drawable)
	{
		mDrawble = drawable;
	}

	public int getId()
	{
		return _id;
	}

	public void setId(int id)
	{
		_id = id;
	}

	public int getThreadId()
	{
		return thread_id;
	}

	public void setThreadId(int threadId)
	{
		thread_id = threadId;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getPerson()
	{
		return person;
	}

	public void setPerson(String person)
	{
		this.person = person;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getRead()
	{
		return read;
	}

	public void setRead(int read)
	{
		this.read = read;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getBody()
	{
		return body;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	public String getServiceCenter()
	{
		return service_center;
	}

	public void setServiceCenter(String serviceCenter)
	{
		service_center = serviceCenter;
	}
}
