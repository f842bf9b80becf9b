/*
 * Interprets service result codes. Both checkSuccess overloads return true on success, throw
 * ServiceException with TOKEN_EXPIRE on an invalid token, and return false otherwise.
 * checkUnSuccess maps negative error codes to messages.
 */
package network.connect.helper;

import network.connect.exception.ServiceException;

public class CheckResult {

    public static boolean checkSuccess(int code) throws ServiceException {
        boolean result = false;
        if(code==ServiceConfig.RESULT_SUCCESS){
            result = true;
        }else if(code==ServiceConfig.TOKEN_INVALID){
            throw  new ServiceException(ServiceConfig.TOKEN_EXPIRE_EXCEPTION);
        }else{
            result = false;
        }
        return result;
    }

    /**
     * A null code throws NullPointerException; RETURN_SUCCESS_DISTANCE_OUTSIDE_RADIUS "-001" also
     * returns false here.
     */
    public static boolean checkSuccess(String code) throws ServiceException {
        boolean result = false;
        if(code.equals(ServiceConfig.RETURN_SUCCESS)){
            result = true;
        }else if(code.equals(ServiceConfig.RETURN_TOKEN_INVALID)){
            throw  new ServiceException(ServiceConfig.TOKEN_EXPIRE_EXCEPTION);
        }else{
            result = false;
        }
        return result;
    }

    /**
     * Codes -1 to -3 get a message; any other code, including TOKEN_INVALID -4, yields "Unknow
     * error".
     */
    public static String checkUnSuccess(int error_code) {
        String message = "Unknow error";
        switch (error_code) {
            case -1:
                message = "Error parameter";
                break;
            case -2:
                message = "Error database";
                break;
            case -3:
                message = "Error internal";
                break;
        }
        return message;
    }


}
