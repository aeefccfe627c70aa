/*
 * Serves the gRPC JobExecuter execute call by handing each request to a subclass's doExecute and
 * sending its result back as the single response.
 */
package com.github.lorrazo.excute;

import com.github.lorrazo.protocol.entity.ExecuteRequest;
import com.github.lorrazo.protocol.entity.ExecuteResult;
import com.github.lorrazo.protocol.service.JobExecuterGrpc;

import io.grpc.stub.StreamObserver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractJobExecuter extends JobExecuterGrpc.JobExecuterImplBase {
    private static final Logger log = LoggerFactory.getLogger(AbstractJobExecuter.class);
    /**
     * 执行job
     */
    @Override
    public void execute(ExecuteRequest request, StreamObserver<ExecuteResult> responseObserver) {
        log.debug("调度了");
        // doExecute runs on the gRPC call thread; if it throws, neither onNext nor onCompleted
        // runs here.
        responseObserver.onNext(doExecute(request));
        // The call carries one response, so onCompleted must follow the single onNext, never
        // precede it.
        responseObserver.onCompleted();
    }

    /**
     * 执行
     */
    protected abstract ExecuteResult doExecute(ExecuteRequest request);
}
