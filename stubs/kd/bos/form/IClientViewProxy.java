package kd.bos.form;

import java.util.List;

/**
 * Stand-in of the platform's client proxy of a page: the actions sent to the client.
 */
public interface IClientViewProxy {
    List<Object> getActionResult();
}
