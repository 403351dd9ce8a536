/*
 * Treats the device as rooted when the su command can be launched, and caches that answer for the
 * whole process.
 */
package ru.garvefen.mobilebanksdk.DI.impl;

import ru.garvefen.mobilebanksdk.DI.RootChecker;

public class CommandSuRootChecker implements RootChecker {

    /**
     * Static, so every instance shares the first result.
     */
    private static Boolean isRooted;

    @Override
    public boolean checkDeviceRooted() {
        if (isRooted == null) {
            isRooted = executeShellCommand("su");
        }
        return isRooted;
    }

    /**
     * True once exec starts the process, which is destroyed at once without waiting; any launch
     * error yields false.
     */
    private boolean executeShellCommand(String command){
        Process process = null;
        try{
            process = Runtime.getRuntime().exec(command);
        }catch (Exception e) {
            return false;
        } finally{
            if(process != null){
                try{
                    process.destroy();
                }catch (Exception e) { }
            }
        }
        return true;
    }
}
