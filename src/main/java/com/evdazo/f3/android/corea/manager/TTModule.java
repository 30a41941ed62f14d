/*
 * Immutable holder of a module's entry activity class name.
 */
package com.evdazo.f3.android.corea.manager;

/**
 * 模块：入口 Activity
 */
public class TTModule {
	private final String moduleEnter;

	public TTModule(String moduleEnter) {
		this.moduleEnter = moduleEnter;
	}

	public String getModuleEnter() {
		return moduleEnter;
	}
}
