/*
 * Runs one job per request. It looks up the handler by the request's name in the shared MultiJob
 * map and runs it with the request parameter. The outcome, or any failure, becomes an
 * ExecuteResult stamped with start and end times.
 */
package com.github.lorrazo.excute;

import com.github.lorrazo.annotation.CronJobHandler;
import com.github.lorrazo.annotation.ReturnT;
import com.github.lorrazo.jobconfig.MultiJob;
import com.github.lorrazo.protocol.entity.ExecuteRequest;
import com.github.lorrazo.protocol.entity.ExecuteResult;

import java.time.LocalDateTime;
import java.util.Objects;

import lombok.AllArgsConstructor;

/**
 * 按名字执行 MultiJob 中的 job
 */
@AllArgsConstructor
public class MultiJobExecuter extends AbstractJobExecuter {
    private final MultiJob multiJob;

    @Override
    protected ExecuteResult doExecute(ExecuteRequest request) {
        ExecuteResult.Builder result = ExecuteResult.newBuilder().setStartTime(LocalDateTime.now().toString());
        CronJobHandler<?> handler = multiJob.getExecuteHandlerMap().get(request.getHandlerName());
        if (handler == null) {
            // An unknown name is reported only in err, and success is left unset.
            result.setErr("no job handler named " + request.getHandlerName());
        } else {
            try {
                ReturnT<?> returnT = handler.execute(request.getParameter());
                // A null handler message becomes an empty string, since protobuf setters reject
                // null.
                result.setSuccess(returnT.isSuccess()).setMessage(Objects.toString(returnT.getMessage(), ""));
            } catch (Exception e) {
                // Any exception from the handler is returned as its toString, so the caller sees
                // both type and message instead of a failed call.
                result.setErr(e.toString());
            }
        }
        return result.setEndTime(LocalDateTime.now().toString()).build();
    }
}
