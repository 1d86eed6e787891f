/*
 * Stand-in for the game's engine (com.qq.engine), which is not in the repository and which no
 * registry serves: the members the game's code calls, doing their work for the code to run.
 */
package com.qq.engine.action.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.qq.engine.action.IntervalAction;

/** Calls a method, named by string, of an object once, taking no time. */
public class CallbackAction extends IntervalAction {

	public static CallbackAction create(Object owner, String method) {
		return new CallbackAction(owner, method);
	}

	private final Object owner;
	private final String method;

	protected CallbackAction(Object owner, String method) {
		super(0);
		this.owner = owner;
		this.method = method;
	}

	@Override
	public void update(float t) {
		call(new Class<?>[0]);
	}

	/**
	 * Finds the method with these parameter types in the owner's class or a superclass,
	 * of any access, and calls it.
	 */
	protected void call(Class<?>[] types, Object... args) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			Method m;
			try {
				m = c.getDeclaredMethod(method, types);
			} catch (NoSuchMethodException e) {
				continue;
			}
			m.setAccessible(true);
			try {
				m.invoke(owner, args);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			}
			return;
		}
		throw new RuntimeException("no method " + method + " in " + owner.getClass().getName());
	}
}
