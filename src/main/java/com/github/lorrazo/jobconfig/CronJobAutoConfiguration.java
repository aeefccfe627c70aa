/*
 * When cron.job.enabled is true, this gathers every bean annotated with JobHandler into a
 * name-keyed MultiJob. It serves that MultiJob through a Netty gRPC server listening on each
 * configured endpoint. The server starts while its bean is created, a separate thread blocks until
 * it terminates, and Spring calls shutdown on it when the context closes.
 */
package com.github.lorrazo.jobconfig;

import com.github.lorrazo.annotation.CronJobHandler;
import com.github.lorrazo.annotation.JobHandler;
import com.github.lorrazo.excute.MultiJobExecuter;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * cron.job.enabled=true 时收集 job 并启动 gRPC 服务
 */
@Configuration
@EnableConfigurationProperties(CronJobProperties.class)
@ConditionalOnProperty(prefix = CronJobProperties.PREFIX, name = "enabled", havingValue = "true")
public class CronJobAutoConfiguration {

    @Bean
    public MultiJob multiJob(ApplicationContext context) {
        HashMap<String, CronJobHandler<?>> handlers = new HashMap<>();
        // Each annotated bean is cast to CronJobHandler, so any other type fails startup, and with
        // duplicate names the later bean wins.
        context.getBeansWithAnnotation(JobHandler.class).forEach((beanName, bean) -> handlers.put(
                context.findAnnotationOnBean(beanName, JobHandler.class).name(), (CronJobHandler<?>) bean));
        return new MultiJob(handlers);
    }

    @Bean(destroyMethod = "shutdown")
    public Server cronJobServer(CronJobProperties properties, MultiJob multiJob) throws IOException {
        NettyServerBuilder builder = null;
        for (String endpoint : properties.getEndpoints()) {
            // Splitting at the last colon, "localhost:0" gives host "localhost" and port 0, which
            // lets the OS pick a free port.
            int colon = endpoint.lastIndexOf(':');
            InetSocketAddress address = new InetSocketAddress(endpoint.substring(0, colon),
                    Integer.parseInt(endpoint.substring(colon + 1)));
            // The first endpoint creates the builder, and each later one adds a listen address.
            builder = builder == null ? NettyServerBuilder.forAddress(address) : builder.addListenAddress(address);
        }
        Server server = builder.addService(new MultiJobExecuter(multiJob)).build().start();
        new Thread(() -> {
            try {
                server.awaitTermination();
            } catch (InterruptedException ignored) {
            }
        }, "cron-job-keep-alive").start();
        return server;
    }
}
