package com.ibm.storage.ess.ni.command.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.commandagent.common.NIResponseInterface;
import com.ibm.storage.ess.ni.commandagent.common.NIServicesInterface;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.olc.services.NIOlcOfflineDomainService;
import com.ibm.storage.ess.ni.services.NIOfflineDomainService;

import java.lang.reflect.Method;

/**
 * This command wraps the execution of NICommands for a storagePlex. It sets the activeStoragePlex
 * on the offline domain service before the wrapped command is executed.
 *
 */
public class NIOfflineCommand extends NICommand {

    private static final long serialVersionUID = 1L;

    private NIStoragePlexID plexID = null;

    private static final Logger logger = NILoggerFactory.getLogger(NICommand.class);

    public NIOfflineCommand(Method methodArg, Object[] paramsArg, NIStoragePlexID plexIDArg) {
        super(methodArg, paramsArg);
        plexID = plexIDArg;
    }

    @Override
    public void execute(NIServicesInterface serviceInterface, NIResponseInterface response) {
        try {
            // The cast assumes the registered offline domain service is the OLC implementation;
            // any other implementation would throw ClassCastException rather than
            // NIUnsupportedException.
            NIOlcOfflineDomainService service = (NIOlcOfflineDomainService) serviceInterface
                    .getServiceInterface(NIOfflineDomainService.class);

            // block another offline command with another plexID while command is executed
            synchronized (service) {
                service.setActiveStoragePlex(plexID);
                super.execute(serviceInterface, response);
            }
        } catch (NIUnsupportedException e) {
            logger.error("OLC service not found where command is executed");
            logger.throwable(e);
            // When no service is available, the failure is stored and the callback fires with a
            // null result, so the caller is still answered instead of waiting.
            setException(e);
            callback(null);
        }
    }

}
