// Stand-in for the EpMedia editor library (VideoHandle, not served): the audio edits the audio
// screens make (clip, speed and pitch, join, mix, format change) and the commands the video screens
// give, done by the ffmpeg that jave ships for x86 and Arm, found through jave's
// DefaultFFMPEGLocator and run as a process.
package VideoHandle;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator;

/**
 * Each edit runs to its end on the calling thread and reports there. Called on the main thread,
 * it runs on an IO thread and reports on the main thread. The output format follows the output
 * path's extension (mp3, wav, aac, flac, m4a, ...).
 */
public class EpEditor {
    /** Longest one edit may run before ffmpeg is stopped and the edit fails. */
    static final long TIMEOUT_MS = TimeUnit.MINUTES.toMillis(10);
    /** The rate that pitch changes work at and that tracks are brought to before a join or mix. */
    private static final int RATE = 44100;
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private static String sFfmpegPath;

    /** Joins the inputs, each cut to its clip and set to its speed and pitch, one after another. */
    public static void audioConcat(List<? extends EpMedia> inputs, String outPath, OnEditorListener listener) {
        start(new Edit(inputs, "concat=n=%d:v=0:a=1", true, outPath), listener);
    }

    /** Plays the inputs, each cut to its clip and set to its speed and pitch, over one another; the longest sets the length. */
    public static void audioMix(List<? extends EpMedia> inputs, String outPath, OnEditorListener listener) {
        start(new Edit(inputs, "amix=inputs=%d:duration=longest:dropout_transition=0", false, outPath), listener);
    }

    /** Writes the audio's clip at its speed and pitch. */
    public static void audioExec(EpAudio audio, String outPath, OnEditorListener listener) {
        start(new Edit(Collections.singletonList(audio), null, false, outPath), listener);
    }

    /** Writes the whole file in the format of outPath's extension. */
    public static void audioFormatConvert(String inPath, String outPath, OnEditorListener listener) {
        start(new Edit(Collections.singletonList(new EpMedia(inPath)), null, false, outPath), listener);
    }

    /**
     * Runs ffmpeg with these arguments, the last being the output path; duration is the output's
     * length in microseconds, for the progress.
     */
    public static void execCmd(List<String> args, long duration, OnEditorListener listener) {
        start(new Edit(Collections.emptyList(), null, false, args.get(args.size() - 1)) {
            @Override
            boolean isEmpty() {
                return false;
            }

            @Override
            List<String> command() {
                List<String> list = new ArrayList<>();
                list.add(ffmpegPath());
                Collections.addAll(list, "-hide_banner", "-nostdin", "-y");
                list.addAll(args);
                return list;
            }

            @Override
            double outputLength(List<Double> inputLengths) {
                return duration / 1e6;
            }
        }, listener);
    }

    private static void start(Edit edit, OnEditorListener listener) {
        Looper main = Looper.getMainLooper();
        if (main == null || Looper.myLooper() != main) {
            edit.run(listener);
            return;
        }
        Handler handler = new Handler(main);
        OnEditorListener posted = new OnEditorListener() {
            @Override
            public void onSuccess() {
                handler.post(listener::onSuccess);
            }

            @Override
            public void onFailure() {
                handler.post(listener::onFailure);
            }

            @Override
            public void onProgress(float progress) {
                handler.post(() -> listener.onProgress(progress));
            }
        };
        Schedulers.io().scheduleDirect(() -> edit.run(posted));
    }

    private static synchronized String ffmpegPath() {
        if (sFfmpegPath == null) {
            // Copies the binary for this machine out of the nativebin jar on first use.
            sFfmpegPath = new DefaultFFMPEGLocator().getExecutablePath();
        }
        return sFfmpegPath;
    }

    /** The audio filters for one input: pitch by rate change, then speed (with the pitch's length change undone). */
    static String filters(EpMedia media) {
        List<String> list = new ArrayList<>();
        float tempo = 1f;
        if (media instanceof EpAudio) {
            EpAudio audio = (EpAudio) media;
            if (audio.pitch != 1f) {
                list.add("aresample=" + RATE);
                list.add("asetrate=" + Math.round(RATE * audio.pitch));
                list.add("aresample=" + RATE);
            }
            tempo = audio.tempo / audio.pitch;
        }
        if (tempo != 1f) {
            // atempo takes 0.5 to 2 in one step; larger changes are chained. A factor that is not
            // positive and finite goes to ffmpeg as it is and fails there.
            double t = tempo;
            while (Double.isFinite(t) && t > 2) {
                list.add("atempo=2");
                t /= 2;
            }
            while (t > 0 && t < 0.5) {
                list.add("atempo=0.5");
                t /= 0.5;
            }
            list.add("atempo=" + number(t));
        }
        return String.join(",", list);
    }

    private static String number(double value) {
        return String.format(Locale.ROOT, "%.4f", value);
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    /**
     * One ffmpeg run over the inputs; join is the filter (with %d for the count) that puts several
     * inputs together. Inputs clipped to zero length add nothing and are left out (ffmpeg would
     * read "-t 0" as no limit); with none left the edit fails.
     */
    private static class Edit {
        final List<EpMedia> inputs = new ArrayList<>();
        final String join;
        final boolean lengthsAdd;
        final String outPath;

        Edit(List<? extends EpMedia> inputs, String join, boolean lengthsAdd, String outPath) {
            for (EpMedia media : inputs) {
                if (media.clipLength != 0) this.inputs.add(media);
            }
            this.join = join == null ? null : String.format(Locale.ROOT, join, this.inputs.size());
            this.lengthsAdd = lengthsAdd;
            this.outPath = outPath;
        }

        boolean isEmpty() {
            return inputs.isEmpty();
        }

        List<String> command() {
            List<String> cmd = new ArrayList<>();
            cmd.add(ffmpegPath());
            Collections.addAll(cmd, "-hide_banner", "-nostdin", "-y");
            for (EpMedia media : inputs) {
                if (media.clipStart > 0) Collections.addAll(cmd, "-ss", number(media.clipStart));
                if (media.clipLength >= 0) Collections.addAll(cmd, "-t", number(media.clipLength));
                Collections.addAll(cmd, "-i", media.path);
            }
            if (inputs.size() == 1 && join == null) {
                String chain = filters(inputs.get(0));
                if (!chain.isEmpty()) Collections.addAll(cmd, "-af", chain);
                Collections.addAll(cmd, "-map", "0:a:0");
            } else {
                StringBuilder graph = new StringBuilder();
                StringBuilder labels = new StringBuilder();
                for (int i = 0; i < inputs.size(); i++) {
                    String chain = filters(inputs.get(i));
                    graph.append('[').append(i).append(":a:0]").append(chain).append(chain.isEmpty() ? "" : ",")
                            .append("aresample=").append(RATE).append(",aformat=sample_rates=").append(RATE)
                            .append(":channel_layouts=stereo[a").append(i).append("];");
                    labels.append("[a").append(i).append(']');
                }
                graph.append(labels).append(join).append("[out]");
                Collections.addAll(cmd, "-filter_complex", graph.toString(), "-map", "[out]");
            }
            cmd.add(outPath);
            return cmd;
        }

        /** Length of the output in seconds, from the input lengths ffmpeg printed. */
        double outputLength(List<Double> inputLengths) {
            double total = 0;
            for (int i = 0; i < inputs.size() && i < inputLengths.size(); i++) {
                EpMedia media = inputs.get(i);
                double length = Math.max(0, inputLengths.get(i) - media.clipStart);
                if (media.clipLength >= 0) length = Math.min(length, media.clipLength);
                if (media instanceof EpAudio && ((EpAudio) media).tempo > 0) length /= ((EpAudio) media).tempo;
                total = lengthsAdd ? total + length : Math.max(total, length);
            }
            return total;
        }

        void run(OnEditorListener listener) {
            File out = new File(outPath);
            Process process = null;
            ArrayDeque<String> tail = new ArrayDeque<>();
            boolean ok = false;
            try {
                if (isEmpty()) throw new IOException("nothing to write");
                File dir = out.getAbsoluteFile().getParentFile();
                if (dir != null) dir.mkdirs();
                process = new ProcessBuilder(command()).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                // ffmpeg prints the input lengths, then "time=" as it writes; lines end in \r or \n.
                List<Double> lengths = new ArrayList<>();
                double[] written = {0};
                Process p = process;
                Thread reader = new Thread(() -> {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getErrorStream()))) {
                        StringBuilder line = new StringBuilder();
                        boolean inputsDone = false;
                        int c;
                        while ((c = in.read()) != -1) {
                            if (c != '\r' && c != '\n') {
                                line.append((char) c);
                                continue;
                            }
                            String s = line.toString();
                            line.setLength(0);
                            if (s.isEmpty()) continue;
                            if (s.startsWith("Output #")) inputsDone = true;
                            Matcher d = DURATION.matcher(s);
                            Matcher t = TIME.matcher(s);
                            synchronized (tail) {
                                if (!inputsDone && d.find()) lengths.add(seconds(d));
                                else if (!inputsDone && s.contains("Duration: N/A")) lengths.add(0d);
                                if (t.find()) written[0] = seconds(t);
                                tail.addLast(s);
                                if (tail.size() > 20) tail.removeFirst();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                });
                reader.setDaemon(true);
                reader.start();
                long deadline = System.currentTimeMillis() + TIMEOUT_MS;
                float reported = -1;
                while (!process.waitFor(200, TimeUnit.MILLISECONDS)) {
                    if (System.currentTimeMillis() > deadline) {
                        process.destroyForcibly();
                        break;
                    }
                    float progress;
                    synchronized (tail) {
                        double length = outputLength(lengths);
                        progress = length > 0 ? (float) Math.min(1, written[0] / length) : 0;
                    }
                    if (progress != reported) {
                        reported = progress;
                        listener.onProgress(progress);
                    }
                }
                reader.join(2000);
                ok = !process.isAlive() && process.exitValue() == 0 && out.length() > 0;
            } catch (Exception e) {
                Log.w("EpEditor", "ffmpeg failed to run", e);
            } finally {
                if (process != null && process.isAlive()) process.destroyForcibly();
            }
            if (ok) {
                listener.onSuccess();
            } else {
                synchronized (tail) {
                    Log.w("EpEditor", "ffmpeg failed for " + outPath + ":\n" + String.join("\n", tail));
                }
                listener.onFailure();
            }
        }
    }
}
