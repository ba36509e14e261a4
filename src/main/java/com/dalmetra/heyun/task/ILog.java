/*
 * Logging contract with separate info and error message levels.
 */
package com.dalmetra.heyun.task;

public interface ILog {

    public void info(String msg);

    public void error(String msg);
}
