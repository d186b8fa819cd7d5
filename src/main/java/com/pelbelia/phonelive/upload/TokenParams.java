/*
 * Plain mutable holder grouping a user id, command, file path, file name, token and integer
 * timestamp.
 */
package com.pelbelia.phonelive.upload;

/**
 * TokenParams
 */
class TokenParams {
    public String userId;
    public String cmd;
    public String filePath;
    public String fileName;
    public String token;
    public int timeStamp;
}
