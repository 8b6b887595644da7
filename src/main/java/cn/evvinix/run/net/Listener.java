/*
 * Base for message callbacks bound to a non-null owner, checked at construction; subclasses
 * receive either a typed Message or an error.
 */
package cn.evvinix.run.net;

import cn.evvinix.run.message.Message;

public abstract class Listener<T extends Message> {
	
	public final Object owner;
	
	public Listener(Object owner) {
		if (owner == null) throw new RuntimeException("owner of the listner must not be null !");
		this.owner = owner;
	}
	
    public abstract void handleError();
    
	/**
	 * Callback when the message received.
	 */
    public abstract void handleMessage(T result) ;
}
