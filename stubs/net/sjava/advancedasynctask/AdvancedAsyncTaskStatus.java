/*
 * Stand-in for the advancedasynctask library, which no registry serves: the states of a task.
 */
package net.sjava.advancedasynctask;

public enum AdvancedAsyncTaskStatus {
    PENDING,
    RUNNING,
    FINISHED
}
