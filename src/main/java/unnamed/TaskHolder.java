/*
 * Adapts a capture result, a cross-process file lock, task and future callbacks, settings
 * filtering, a WebVTT parser and a JSON reply behind one holder of two untyped slots, target and
 * payload. Each constructor fills the slots for one use and sets kind, and each interface method
 * casts the slots to the types its path expects. A holder therefore works only with the methods
 * matching how it was built; a mismatch fails with ClassCastException. Pairs of calls share the
 * slots: acquireLock builds the holder that releaseLock takes apart, and the TaskHolder(int)
 * constructor with kind 14 prepares the buffer and CSS parser that parseWebvtt reuses on every
 * call.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;

import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.google.common.base.Ascii;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskHolder implements CaptureResultView, CompletionCallback, TaskContinuation, CriticalSection, TextParser, SuccessListener {
    public static TaskHolder instance;
    public static DataReportResult reportResult;
    /**
     * Selects the branch in processTaskResult, onResult, onFailure and the TaskHolder(int)
     * constructor; for example 10 removes a pending request, 8 releases a surface pair, and 14
     * sets up WebVTT parsing.
     */
    public final int kind;
    /**
     * Its meaning depends on kind and constructor: a capture-result target, lock channel, read
     * buffer, callback, router, map or RPC proxy.
     */
    public Object target;
    /**
     * Second slot, also typed by construction: a capture result, file lock, CSS parser, bundle,
     * request key, settings, random string or RPC proxy.
     */
    public Object payload;

    public TaskHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Accepts new settings only if, for each entry of target's map, the new settings limited to
     * that entry's key list equal the current payload limited the same way; the map is copied
     * before iterating, and payload is replaced only after every entry passes.
     */
    public static void updateSettings(TaskHolder holder, SettingsMap settings) {
        for (Iterator iterator = new HashMap<>((HashMap) holder.target).entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getKey() != null) {
                throw new ClassCastException();
            }
            List keys = (List) entry.getValue();
            // With current {a=1, b=2}, new {a=1, b=3} and keys [a], both sides filter to {a=1}, so
            // the check passes even though b changed.
            if (!filterKeys(settings, keys).equals(filterKeys((SettingsMap) holder.payload, keys))) {
                throw null;
            }
        }
        holder.payload = settings;
    }

    @Override
    public final ResultTarget getTarget() {
        return (ResultTarget) target;
    }

    /**
     * Reads the flash state from the capture result in payload; a missing key gives UNKNOWN,
     * unavailable and charging both count as NONE, and fired and partial both count as FIRED.
     */
    @Override
    public final FlashState getFlashState() {
        Integer flashStateCode = ((TotalCaptureResult) payload).get(CaptureResult.FLASH_STATE);
        if (flashStateCode == null) {
            return FlashState.UNKNOWN;
        } else
            switch (flashStateCode) {
                case CameraMetadata.FLASH_STATE_UNAVAILABLE:
                case CameraMetadata.FLASH_STATE_CHARGING:
                    return FlashState.NONE;
                case CameraMetadata.FLASH_STATE_READY:
                    return FlashState.READY;
                case CameraMetadata.FLASH_STATE_FIRED:
                case CameraMetadata.FLASH_STATE_PARTIAL:
                    return FlashState.FIRED;
                default:
                    // Codes outside the known constants are logged and reported as UNKNOWN instead
                    // of throwing, the same fallback the other state readers use.
                    Logger.error(
                            "C2CameraCaptureResult", "Undefined flash state: " + flashStateCode);
                    return FlashState.UNKNOWN;
            }
    }

    @Override
    public final long getSensorTimestamp() {
        // A result without a sensor timestamp gives -1, so callers have to treat -1 as absent.
        Long sensorTimestamp = ((TotalCaptureResult) payload).get(CaptureResult.SENSOR_TIMESTAMP);
        if (sensorTimestamp == null) {
            return -1L;
        } else {
            return sensorTimestamp;
        }
    }

    @Override
    public final AwbState getAwbState() {
        Integer awbStateCode = ((TotalCaptureResult) payload).get(CaptureResult.CONTROL_AWB_STATE);
        if (awbStateCode == null) {
            return AwbState.UNKNOWN;
        } else
            switch (awbStateCode) {
                case CameraMetadata.CONTROL_AWB_STATE_LOCKED:
                    return AwbState.LOCKED;
                case CameraMetadata.CONTROL_AWB_STATE_CONVERGED:
                    return AwbState.CONVERGED;
                case CameraMetadata.CONTROL_AWB_STATE_SEARCHING:
                    return AwbState.METERING;
                case CameraMetadata.CONTROL_AWB_STATE_INACTIVE:
                    return AwbState.INACTIVE;
                default:
                    Logger.error(
                            "C2CameraCaptureResult", "Undefined awb state: " + awbStateCode);
                    return AwbState.UNKNOWN;
            }
    }

    @Override
    public final CaptureResult getCaptureResult() {
        return (TotalCaptureResult) payload;
    }

    /**
     * Active and passive scanning both become SCANNING, while the locked and passive settled
     * states keep whether focus was reached.
     */
    @Override
    public final AfState getAfState() {
        Integer afStateCode = ((TotalCaptureResult) payload).get(CaptureResult.CONTROL_AF_STATE);
        if (afStateCode == null) {
            return AfState.UNKNOWN;
        } else
            switch (afStateCode) {
                case CameraMetadata.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                    return AfState.LOCKED_NOT_FOCUSED;
                case CameraMetadata.CONTROL_AF_STATE_INACTIVE:
                    return AfState.INACTIVE;
                case CameraMetadata.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                    return AfState.PASSIVE_FOCUSED;
                case CameraMetadata.CONTROL_AF_STATE_ACTIVE_SCAN:
                case CameraMetadata.CONTROL_AF_STATE_PASSIVE_SCAN:
                    return AfState.SCANNING;
                case CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED:
                    return AfState.LOCKED_FOCUSED;
                case CameraMetadata.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
                    return AfState.PASSIVE_NOT_FOCUSED;
                default:
                    Logger.error(
                            "C2CameraCaptureResult", "Undefined af state: " + afStateCode);
                    return AfState.UNKNOWN;
            }
    }

    /**
     * Precapture is folded into SEARCHING, so callers cannot tell a precapture sequence from
     * ordinary metering.
     */
    @Override
    public final AeState getAeState() {
        Integer aeStateCode = ((TotalCaptureResult) payload).get(CaptureResult.CONTROL_AE_STATE);
        if (aeStateCode == null) {
            return AeState.UNKNOWN;
        } else
            switch (aeStateCode) {
                case CameraMetadata.CONTROL_AE_STATE_PRECAPTURE:
                case CameraMetadata.CONTROL_AE_STATE_SEARCHING:
                    return AeState.SEARCHING;
                case CameraMetadata.CONTROL_AE_STATE_CONVERGED:
                    return AeState.CONVERGED;
                case CameraMetadata.CONTROL_AE_STATE_FLASH_REQUIRED:
                    return AeState.FLASH_REQUIRED;
                case CameraMetadata.CONTROL_AE_STATE_LOCKED:
                    return AeState.LOCKED;
                case CameraMetadata.CONTROL_AE_STATE_INACTIVE:
                    return AeState.INACTIVE;
                default:
                    Logger.error(
                            "C2CameraCaptureResult", "Undefined ae state: " + aeStateCode);
                    return AeState.UNKNOWN;
            }
    }

    /**
     * Opens or creates generatefid.lock in the app's files directory and blocks in
     * FileChannel.lock until an exclusive lock is held, returning a kind-4 holder for releaseLock.
     * IO failures, errors and a lock already held within this JVM are logged and give null, so
     * callers must handle a missing lock.
     */
    public static TaskHolder acquireLock(Context context) {
        TaskHolder lock = null;
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            File lockFile = new File(context.getFilesDir(), "generatefid.lock");
            RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw");
            fileChannel = randomAccessFile.getChannel();
            fileLock = fileChannel.lock();
            // The channel goes in target and the lock in payload, the order in which releaseLock
            // casts them back.
            lock = new TaskHolder(fileChannel, 4, fileLock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
        }
        // Cleanup runs only when no holder was made, so a failed attempt leaves no lock or channel
        // open; errors while releasing or closing are swallowed because the null result already
        // reports the failure.
        if (lock == null) {
            if (fileLock != null) {
                try {
                    fileLock.release();

                } catch (IOException e) {
                    // Ignore
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }

        return lock;
    }

    /**
     * The returned object becomes the continuation's result; both branches return a task, either
     * the one given or a follow-up.
     */
    @Override
    public final Object processTaskResult(Task task) {
        switch (kind) {
            case 10: {
                // Kind 10 removes the pending request key from the set's request map, synchronized
                // on the set so the removal is atomic with respect to other code that locks the
                // same object, and passes the task through unchanged.
                PairSet pairSet = (PairSet) target;
                Pair requestKey = (Pair) payload;
                synchronized (pairSet) {
                    ((RequestMap) pairSet.requests).remove(requestKey);
                    return task;
                }
            }
            default: {
                // If the task succeeded and its bundle carries a google.messenger key, the bundle
                // in payload is sent again through the router and that new task, mapped by
                // ResponseContinuation, is returned; otherwise the original task, failed or not,
                // is returned.
                GcmRouter router = (GcmRouter) target;
                if (task.isSuccessful()) {
                    Bundle messengerBundle = (Bundle) task.getResult();
                    if (messengerBundle != null && messengerBundle.containsKey("google.messenger")) {
                        task = router.sendBundle(
                                (Bundle) payload).continueWith(ExecutorProvider.DEFAULT, ResponseContinuation.INSTANCE);
                    }
                }
                return task;
            }
        }
    }

    /**
     * Returns a new map limited to the keys given, leaving settings untouched. For example,
     * {a=1, b=2} with [b, c] gives {b=2}. Listed keys that are absent are skipped, and a null
     * settings throws NullPointerException.
     */
    public static SettingsMap filterKeys(SettingsMap settings, List keys) {
        settings.getClass();
        Map values = settings.values;
        // Removal happens on a copy while iterating the original's key set, which avoids changing
        // the map being iterated and leaves settings untouched.
        HashMap filtered = new HashMap<>(values);
        // A HashSet makes each membership test constant time, and duplicate keys in the list make
        // no difference.
        HashSet keptKeys = new HashSet<>(keys);
        for (String key : (Set<String>) values.keySet()) {
            if (!keptKeys.contains(key)) {
                filtered.remove(key);
            }
        }
        return new SettingsMap(filtered);
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 7:
                TokenEvent tokenEvent = (TokenEvent) result;
                FirebaseInstanceId instanceId = (FirebaseInstanceId) target;
                instanceId.getClass();
                String token = tokenEvent.token;
                TokenCache tokenCache = (TokenCache) payload;
                if (tokenCache == null || !token.equals(tokenCache.token)) {
                    Iterator iterator = instanceId.h.iterator();
                    if (iterator.hasNext()) {
                        iterator.next().getClass();
                        throw new ClassCastException();
                    }
                }
                return;
            // Kind 8 releases the Surface and then its SurfaceTexture when the result arrives.
            case 8:
                ((Surface) target).release();
                ((SurfaceTexture) payload).release();
                return;
            // Other kinds complete the future in target with null, ignoring the result value.
            default:
                Checks.checkState(null, ((FutureCompleter) target).set(null));
        }
    }

    @Override
    public final Object execute() {
        // Hands the registry's inTransaction a new Name of kind 14 that wraps the registry and the
        // scheduler in payload, and returns whatever inTransaction returns.
        TaskRegistry registry = (TaskRegistry) ((TaskContainer) target).registry;
        registry.getClass();
        return registry.inTransaction(new Name(registry,
                14,
                (Scheduler) payload));
    }

    @Override
    public void onFailure(Throwable e) {
        // Kind 8 treats any failure as impossible and rethrows it wrapped in
        // IllegalStateException.
        switch (kind) {
            case 8:
                throw new IllegalStateException("Future should never fail. Did it get completed by GC?", e);
            default:
                // Cancellation is passed on by cancelling the future in payload without
                // interrupting it; any other failure completes target with null instead of passing
                // the error on.
                if (e instanceof CancellationException) {
                    Checks.checkState(null, ((Future) payload).cancel(false));
                } else {
                    Checks.checkState(null, ((FutureCompleter) target).set(null));
                }
                return;
        }
    }

    @Override
    public final int getType() {
        return 1;
    }

    /**
     * Parses data[offset, offset + length) with target as the read buffer and payload as the CSS
     * parser, both reset and reused on each call. After the header, blocks are classified by their
     * first line and handled as comments, style rules or cues, and all cues are delivered together
     * at the end.
     */
    @Override
    public void parseWebvtt(byte[] data, final int offset, final int length, ResultConsumer consumer, final ErrorHandler errorHandler) {

        ((VttBuffer) target).reset(offset + length, data);
        ((VttBuffer) target).setPosition(offset);
        ArrayList styles = new ArrayList();
        try {
            // A bad header surfaces as IllegalArgumentException, the same type thrown for a style
            // block after a cue.
            WebvttHeaderParser.validateFileHeader((VttBuffer) target);
        } catch (ParseFailure e) {
            throw new IllegalArgumentException(e);
        }
        // Skips the rest of the header block, which ends at the first empty line or at the end of
        // input.
        while (!TextUtils.isEmpty(((VttBuffer) target).readLine(StandardCharsets.UTF_8))) {
        }
        ArrayList cues = new ArrayList<>();
        while (true) {
            int position = 0;
            int blockType = -1;
            // Every branch sets blockType, so this runs exactly once. It only classifies the next
            // block by its first line.
            while (blockType == -1) {
                position = ((VttBuffer) target).position;
                String line = ((VttBuffer) target).readLine(StandardCharsets.UTF_8);
                if (line == null) {
                    blockType = 0;
                } else if ("STYLE".equals(line)) {
                    blockType = 2;
                } else if (line.startsWith("NOTE")) {
                    blockType = 1;
                } else {
                    blockType = 3;
                }
            }
            ((VttBuffer) target).setPosition(position);

            if (blockType == 0) {
                break;
            }
            if (blockType == 1) {
                // A comment block is discarded up to and including its empty line.
                do {
                } while (!TextUtils.isEmpty(((VttBuffer) target).readLine(StandardCharsets.UTF_8)));
            } else if (blockType == 2) {
                // Styles are accepted only before the first cue; a style block after one aborts
                // the whole parse.
                if (!cues.isEmpty()) {
                    throw new IllegalArgumentException("A style block was found after the first cue.");
                }
                ((VttBuffer) target).readLine(StandardCharsets.UTF_8);

                WebvttCssParser cssParser = (WebvttCssParser) payload;
                StringBuilder stringBuilder = cssParser.stringBuilder;
                stringBuilder.setLength(0);
                int blockStart = ((VttBuffer) target).position;
                while (!TextUtils.isEmpty(((VttBuffer) target).readLine(StandardCharsets.UTF_8))) {
                }
                VttBuffer styleInput = cssParser.styleInput;
                // Exposes only the style block's bytes, up to its empty line, through styleInput
                // over the same array, so CSS parsing cannot run past the block.
                styleInput.reset(((VttBuffer) target).position, ((VttBuffer) target).data);
                styleInput.setPosition(blockStart);
                ArrayList blockStyles = new ArrayList<>();
                // Each round parses one ::cue rule; the first text that is not a well-formed
                // selector followed by "{" ends the loop and the rest of the block is dropped.
                while (true) {
                    WebvttCssParser.skipWhitespaceAndComments(styleInput);
                    String selector;
                    // "::cue" followed directly by "{" gives the empty selector; "::cue(" takes
                    // the trimmed text up to ")" as the selector, so "::cue(c.yellow) {" gives
                    // "c.yellow".
                    if (styleInput.bytesLeft() >= 5 && "::cue".equals(styleInput.readString(5, StandardCharsets.UTF_8))) {
                        int tokenStart = styleInput.position;
                        String token = WebvttCssParser.parseNextToken(styleInput, stringBuilder);
                        if (token != null) {
                            if ("{".equals(token)) {
                                // Rewinds so the "{" is read again by the check after the
                                // selector.
                                styleInput.setPosition(tokenStart);
                                selector = "";
                            } else {
                                if ("(".equals(token)) {
                                    // the selector runs up to the closing parenthesis
                                    int scanPosition = styleInput.position;
                                    int scanLimit = styleInput.limit;
                                    boolean closed = false;
                                    while (scanPosition < scanLimit && !closed) {
                                        closed = (char) styleInput.data[scanPosition++] == ')';
                                    }
                                    // scanPosition stops one past ")", so subtracting one leaves
                                    // the parenthesis to be read as the closing token checked
                                    // next.
                                    selector = styleInput.readString(scanPosition - 1 - styleInput.position, StandardCharsets.UTF_8).trim();
                                } else {
                                    selector = null;
                                }
                                if (!")".equals(WebvttCssParser.parseNextToken(styleInput, stringBuilder))) {
                                    selector = null;
                                }
                            }
                        } else {
                            selector = null;
                        }
                    } else {
                        selector = null;
                    }
                    if (selector == null || !"{".equals(WebvttCssParser.parseNextToken(styleInput, stringBuilder))) {
                        break;
                    }
                    // A fresh style for each rule: empty targets, no colours, and -1 marking
                    // underline, bold, italic, font size unit and ruby position as unset.
                    WebvttCssStyle style = new WebvttCssStyle();
                    style.targetId = "";
                    style.targetTag = "";
                    style.targetClasses = Collections.emptySet();
                    style.targetVoice = "";
                    style.fontFamily = null;
                    style.hasFontColor = false;
                    style.hasBackgroundColor = false;
                    style.underline = -1;
                    style.bold = -1;
                    style.italic = -1;
                    style.fontSizeUnit = -1;
                    style.rubyPosition = -1;
                    style.combineUpright = false;
                    if (!selector.isEmpty()) {
                        int voiceStart = selector.indexOf('[');
                        // Text from "[" on is matched against VOICE_PATTERN for the voice and then
                        // cut from the selector whether it matched or not.
                        if (voiceStart != -1) {
                            Matcher matcher = WebvttCssParser.VOICE_PATTERN.matcher(selector.substring(voiceStart));
                            if (matcher.matches()) {
                                style.targetVoice = matcher.group(1);
                            }
                            selector = selector.substring(0, voiceStart);
                        }
                        // The limit -1 keeps trailing empty parts, so "c.a.b" gives tag "c" with
                        // classes {a, b}, "c#id" gives tag "c" and id "id", and "c." gives one
                        // empty class name.
                        String[] parts = selector.split("\\.", -1);
                        String tagAndId = parts[0];
                        int idStart = tagAndId.indexOf('#');
                        if (idStart != -1) {
                            style.targetTag = tagAndId.substring(0, idStart);
                            style.targetId = tagAndId.substring(idStart + 1);
                        } else {
                            style.targetTag = tagAndId;
                        }
                        if (parts.length > 1) {
                            int partCount = parts.length;
                            Checks.checkArgument(partCount <= parts.length);
                            String[] classes = Arrays.copyOfRange(parts, 1, partCount);
                            style.targetClasses = new HashSet<>(Arrays.asList(classes));
                        }
                    }
                    boolean blockEnded = false;
                    String token = null;
                    // Reads declarations until "}" or end of input; token keeps the last token
                    // read, so the style is kept only when the rule closed with "}".
                    while (!blockEnded) {
                        int tokenStart = styleInput.position;
                        token = WebvttCssParser.parseNextToken(styleInput, stringBuilder);
                        blockEnded = token == null || "}".equals(token);
                        if (!blockEnded) {
                            styleInput.setPosition(tokenStart);
                            WebvttCssParser.skipWhitespaceAndComments(styleInput);
                            String property = WebvttCssParser.parseIdentifier(styleInput, stringBuilder);
                            // A declaration that does not start with a name is skipped a token at
                            // a time, so the loop always moves on.
                            if (property.isEmpty()) {
                                WebvttCssParser.parseNextToken(styleInput, stringBuilder);
                            }
                            // Value tokens are concatenated up to ";" or "}", which is left
                            // unread; running out of input gives a null value and the declaration
                            // is dropped.
                            if (!property.isEmpty() && ":".equals(WebvttCssParser.parseNextToken(styleInput, stringBuilder))) {
                                WebvttCssParser.skipWhitespaceAndComments(styleInput);
                                StringBuilder valueBuilder = new StringBuilder();
                                boolean valueEnded = false;
                                while (true) {
                                    String value;
                                    if (!valueEnded) {
                                        int valueTokenStart = styleInput.position;
                                        String valueToken = WebvttCssParser.parseNextToken(styleInput, stringBuilder);
                                        if (valueToken != null) {
                                            if (!"}".equals(valueToken) && !";".equals(valueToken)) {
                                                valueBuilder.append(valueToken);
                                                continue;
                                            }
                                            styleInput.setPosition(valueTokenStart);
                                            valueEnded = true;
                                            continue;
                                        }
                                        value = null;
                                    } else {
                                        value = valueBuilder.toString();
                                    }
                                    // An empty value is ignored; a non-empty one must be followed
                                    // by ";", which is consumed, or "}", which is rewound for the
                                    // outer loop, otherwise the declaration is discarded.
                                    if (value != null && !value.isEmpty()) {
                                        int terminatorStart = styleInput.position;
                                        String terminator = WebvttCssParser.parseNextToken(styleInput, stringBuilder);
                                        if (!";".equals(terminator)) {
                                            if (!"}".equals(terminator)) {
                                                break;
                                            }
                                            styleInput.setPosition(terminatorStart);
                                        }
                                        // Property names match exactly and case-sensitively;
                                        // unknown names are read and ignored.
                                        if ("color".equals(property)) {
                                            style.fontColor = ColorParser.parseColor(value, true);
                                            style.hasFontColor = true;
                                            break;
                                        }
                                        if ("background-color".equals(property)) {
                                            style.backgroundColor = ColorParser.parseColor(value, true);
                                            style.hasBackgroundColor = true;
                                            break;
                                        }
                                        if ("ruby-position".equals(property)) {
                                            // "over" sets 1 and "under" sets 2; any other value
                                            // leaves -1.
                                            if ("over".equals(value)) {
                                                style.rubyPosition = 1;
                                                break;
                                            }
                                            if ("under".equals(value)) {
                                                style.rubyPosition = 2;
                                            }
                                            break;
                                        }
                                        if ("text-combine-upright".equals(property)) {
                                            // "all" or any value starting with "digits" turns it
                                            // on; any other value turns it off.
                                            style.combineUpright = "all".equals(value) || value.startsWith("digits");
                                            break;
                                        }
                                        if ("text-decoration".equals(property)) {
                                            // Only the exact value underline sets 1; other values
                                            // leave -1, and bold and italic below follow the same
                                            // rule.
                                            if ("underline".equals(value)) {
                                                style.underline = 1;
                                            }
                                            break;
                                        }
                                        if ("font-family".equals(property)) {
                                            // Lower-cased with ASCII rules only, so non-ASCII
                                            // letters keep their case.
                                            style.fontFamily = Ascii.toLowerCase(value);
                                            break;
                                        }
                                        if ("font-weight".equals(property)) {
                                            if ("bold".equals(value)) {
                                                style.bold = 1;
                                            }
                                            break;
                                        }
                                        if ("font-style".equals(property)) {
                                            if ("italic".equals(value)) {
                                                style.italic = 1;
                                            }
                                            break;
                                        }
                                        if ("font-size".equals(property)) {
                                            // Matching is done on the lower-cased value, so the
                                            // unit switch sees lower-case text; px maps to 1, em
                                            // to 2 and % to 3, and any other unit the pattern lets
                                            // through throws IllegalStateException.
                                            String fontSize = Ascii.toLowerCase(value);
                                            Matcher matcher = WebvttCssParser.FONT_SIZE_PATTERN.matcher(fontSize);
                                            if (!matcher.matches()) {
                                                Logger.warn("WebvttCssParser", "Invalid font-size: '" + value + "'.");
                                                break;
                                            }
                                            String unit = matcher.group(2);
                                            switch (unit) {
                                                case "%":
                                                    style.fontSizeUnit = 3;
                                                    break;
                                                case "em":
                                                    style.fontSizeUnit = 2;
                                                    break;
                                                case "px":
                                                    style.fontSizeUnit = 1;
                                                    break;
                                                default:
                                                    throw new IllegalStateException();
                                            }
                                            style.fontSize = Float.parseFloat(matcher.group(1));
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // Styles from one STYLE block join the shared list only after the whole block
                    // is read, in rule order.
                    if ("}".equals(token)) {
                        blockStyles.add(style);
                    }
                }
                styles.addAll(blockStyles);

            } else if (blockType == 3) {
                // A cue block starts with the timing line or with an identifier line followed by
                // it; a block matching neither yields no cue and parsing resumes at the next line.
                CueBuilder cue;

                Pattern headerPattern = CueParser.CUE_HEADER_PATTERN;

                Charset charset = StandardCharsets.UTF_8;

                String line = ((VttBuffer) target).readLine(charset);
                if (line == null) {
                    cue = null;
                } else {
                    final Matcher matcher = headerPattern.matcher(line);
                    if (matcher.matches()) {
                        cue = CueParser.parseCue(null, matcher, ((VttBuffer) target), styles);
                    } else {
                        cue = null;
                        // the first line may be a cue identifier followed by the timing line
                        String timingLine = ((VttBuffer) target).readLine(charset);
                        if (timingLine != null) {
                            Matcher timingMatcher = headerPattern.matcher(timingLine);
                            if (timingMatcher.matches()) {
                                // The trimmed identifier line is passed as the first argument,
                                // where the timing-only case passes null.
                                cue = CueParser.parseCue(line.trim(), timingMatcher, ((VttBuffer) target), styles);
                            }
                        }
                    }
                }
                if (cue != null) {
                    cues.add(cue);
                }
            }
        }
        // Cues are delivered in input order in one result once the input ends; nothing is
        // delivered if the parse threw.
        ResultDelivery.deliver(new CueResult(cues), consumer, errorHandler);
    }

    /**
     * Sends the callback in target a JSON object holding success, the random string from payload,
     * code and status; a JSONException is caught and ignored.
     */
    public void reply(boolean success, JSONObject code, String status) {
        try {
            ((JsonCallback) target).invoke(new JSONObject().put("success", success).put("random", (String) payload).put("code", code).put("status", status));
        } catch (JSONException e) {
        }
    }

    /**
     * Undoes acquireLock: releases the lock in payload before closing the channel in target, and
     * an IOException is logged rather than thrown.
     */
    public void releaseLock() {
        try {
            ((FileLock) payload).release();
            ((FileChannel) target).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Builds two RPC proxies from one gateway configuration: target gets the bug-track message
     * service and payload the data-report service, with kind 0.
     */
    public TaskHolder(Context context, String gatewayUrl) {
        kind = 0;
        com.alipay.android.phone.mrpc.core.ab config = new com.alipay.android.phone.mrpc.core.ab();
        config.a(gatewayUrl);
        com.alipay.android.phone.mrpc.core.h factory = new com.alipay.android.phone.mrpc.core.h(context);
        target = factory.a(BugTrackMessageService.class, config);
        payload = factory.a(DataReportService.class, config);
    }

    /**
     * Stores both slots as given; kind then decides how later calls cast them, as when acquireLock
     * passes 4 with the channel and lock.
     */
    public TaskHolder(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 3 starts with an empty map in target and the handler in payload.
     */
    public TaskHolder(Handler handler) {
        kind = 3;
        target = new HashMap<>();
        payload = handler;
    }

    /**
     * Kind 5 keeps the service handle in payload and leaves target null.
     */
    public TaskHolder(ServiceHandle serviceHandle) {
        kind = 5;
        payload = serviceHandle;
    }

    /**
     * Kind 9 keeps a copy of the node in target and the indices array itself in payload.
     */
    public TaskHolder(SourceNode node, int[] indices) {
        kind = 9;
        target = NodeCopies.copyOf(node);
        payload = indices;
    }

    /**
     * Kind 14 prepares the buffer and CSS parser that parseWebvtt reuses; every other kind starts
     * with an empty map and SettingsMap.EMPTY, the state updateSettings checks against.
     */
    public TaskHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 14:
                target = new VttBuffer();
                payload = new WebvttCssParser();
                return;
            default:
                target = new HashMap<>();
                payload = SettingsMap.EMPTY;
                return;
        }
    }
}
