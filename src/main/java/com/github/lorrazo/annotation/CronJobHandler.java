/*
 * Contract for a job: it receives one string parameter and returns a ReturnT typed by T.
 */
package com.github.lorrazo.annotation;

public interface CronJobHandler<T> {
    ReturnT<T> execute(String param);
}
