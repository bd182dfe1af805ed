package com.ixvera.framework.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Stand-in for the maker's framework (com.ixvera.framework), which no registry serves: defined as a
 * bean, it keeps the Spring context it is handed and looks beans up in it by name.
 */
public class BeanRepository implements ApplicationContextAware {
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) {
		applicationContext = context;
	}

	public static Object getBean(String name) {
		return applicationContext.getBean(name);
	}
}
