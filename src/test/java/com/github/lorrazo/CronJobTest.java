/*
 * Starts the auto-configuration on a free local port with one echo handler and calls it through a
 * real gRPC blocking stub. The tests cover a successful run, an unknown handler name and a handler
 * that throws. Each case is reported in the returned ExecuteResult rather than as a gRPC error.
 */
package com.github.lorrazo;

import static org.junit.jupiter.api.Assertions.*;

import com.github.lorrazo.annotation.CronJobHandler;
import com.github.lorrazo.annotation.JobHandler;
import com.github.lorrazo.annotation.ReturnT;
import com.github.lorrazo.protocol.entity.ExecuteRequest;
import com.github.lorrazo.protocol.entity.ExecuteResult;
import com.github.lorrazo.protocol.service.JobExecuterGrpc;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Server;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Port 0 binds a free port, and server.getPort() then reports the real one to the client.
 */
@SpringBootTest(properties = {"cron.job.enabled=true", "cron.job.endpoints=localhost:0"})
class CronJobTest {
    @Autowired
    private Server server;

    @Configuration
    @EnableAutoConfiguration
    @Import(EchoJob.class)
    static class Application {
    }

    // Importing this class registers it as a bean, so the JobHandler scan finds it under the name
    // echo.
    @JobHandler(name = "echo")
    static class EchoJob implements CronJobHandler<String> {
        public ReturnT<String> execute(String param) {
            // An empty parameter throws, and the executer must turn that into an err result.
            if (param.isEmpty()) {
                throw new IllegalArgumentException("empty param");
            }
            return new ReturnT<>(true, "echo " + param, param);
        }
    }

    private ExecuteResult call(String handlerName, String parameter) {
        // Plaintext matches the server, which is built without TLS.
        ManagedChannel channel = ManagedChannelBuilder.forAddress("localhost", server.getPort()).usePlaintext().build();
        try {
            return JobExecuterGrpc.newBlockingStub(channel).execute(
                    ExecuteRequest.newBuilder().setHandlerName(handlerName).setParameter(parameter).build());
        } finally {
            // Each call uses a fresh channel and closes it at once, because the blocking call has
            // already returned.
            channel.shutdownNow();
        }
    }

    @Test
    void runsJobByName() {
        ExecuteResult result = call("echo", "hi");
        assertTrue(result.getSuccess());
        assertEquals("echo hi", result.getMessage());
        // Both timestamps must be filled in, even on success.
        assertFalse(result.getStartTime().isEmpty() || result.getEndTime().isEmpty());
    }

    @Test
    void answersErr() {
        // No handler is registered as nope, so the error text must name it.
        ExecuteResult unknown = call("nope", "hi");
        assertFalse(unknown.getSuccess());
        assertTrue(unknown.getErr().contains("nope"));
        // An empty string reaches EchoJob, which throws, and the exception message must appear in
        // err.
        ExecuteResult thrown = call("echo", "");
        assertFalse(thrown.getSuccess());
        assertTrue(thrown.getErr().contains("empty param"));
    }
}
