/*
 * Binds settings under the cron.job prefix into a bean whose Lombok-generated setters Spring uses
 * for binding.
 */
package com.github.lorrazo.jobconfig;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(CronJobProperties.PREFIX)
public class CronJobProperties {
    private static final Logger log = LoggerFactory.getLogger(CronJobProperties.class);
    public static final String PREFIX= "cron.job";
    /**
     * Stays false when the property is absent.
     */
    private boolean enabled;
    private String[] endpoints;
    private String appName;

}
