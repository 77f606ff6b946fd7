/*
 * The status fields that a parsed API reply exposes, plus a success flag derived by implementors.
 */
package at.vao.radlkarte.data.source.remote.rest;

import com.mogree.support.webservices.v2.domain.Item;

public interface RadlkarteResponse extends Item {

  String errorCode();

  String errorMessage();

  String serverVersion();

  String dialectVersion();

  String requestId();

  boolean success();
}
