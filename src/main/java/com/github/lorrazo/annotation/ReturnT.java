/*
 * Holds a job handler's result: success flag, message and typed content, with Lombok accessors.
 */
package com.github.lorrazo.annotation;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * job 的执行结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ReturnT<T> {
    private boolean success;
    private String message;
    private T content;
}
