/*
 * Holds several job handlers in one map keyed by string; Lombok supplies accessors and both
 * constructors.
 */
package com.github.lorrazo.jobconfig;

import com.github.lorrazo.annotation.CronJobHandler;

import java.util.HashMap;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 多任务的
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MultiJob {
	/**
	 * Null after the no-arg constructor until set.
	 */
	HashMap<String, CronJobHandler<?>> executeHandlerMap;

}
